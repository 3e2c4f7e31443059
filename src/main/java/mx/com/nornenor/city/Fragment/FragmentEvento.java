/*
 * Lists events in a RecyclerView paged from the API, with the page size taken from
 * Constantes.DEFAULT_PAGINATION_COUNT. View creation and pull-to-refresh call
 * buscar_informacion(true), which cancels pending requests, resets to page 1 and clears the list.
 * The scroll listener calls buscar_informacion(false) to append the next page when the end of the
 * list comes near. The page counter and the procesando and continuarPaginando flags are shared by
 * the listeners and the request callback. onFinal is where procesando is released so that later
 * loads can start.
 */
package mx.com.nornenor.city.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import mx.com.nornenor.city.Adaptadores.AdaptadorEvento;
import mx.com.nornenor.city.Extras.ComunicacionFragmento;
import mx.com.nornenor.city.Extras.Constantes;
import mx.com.nornenor.city.Model.Evento;
import mx.com.nornenor.city.R;
import mx.com.nornenor.city.Rest.ApiManager;
import mx.com.nornenor.city.Rest.Base.ErrorResponse;
import mx.com.nornenor.city.Rest.Base.MyCallBack;
import mx.com.nornenor.city.Rest.Base.ResponseCountAndList;

public class FragmentEvento extends Fragment {
    final String TAG = FragmentEvento.class.getName();
    RecyclerView recyclerView;
    LinearLayoutManager llm;
    Context context;
    private AdaptadorEvento adaptadorEvento;
    /**
     * The backing list handed to the adapter. It is changed in place, and each change is reported
     * to the adapter as a range notification.
     */
    private List<Evento> lista_evento = new ArrayList<>();
    /**
     * The page to request next. It returns to 1 on a new search and increments after each
     * successful response.
     */
    int page = 1;
    /**
     * Becomes false once the list holds as many rows as the server's reported total.
     */
    boolean continuarPaginando = true;
    /**
     * Set while a request is in flight; both the scroll listener and buscar_informacion return
     * early while it is true.
     */
    boolean procesando = false;
    boolean final_busqueda = false;
    /**
     * Distance from the end of the list, counted in rows, at which the next page is fetched.
     */
    int umbral = 3;
    ComunicacionFragmento listener;

    LinearLayout ll_noresults;
    SwipeRefreshLayout swipeRefresh;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evento, container, false);
        llm = new LinearLayoutManager(getActivity());
        // Besides the list and the fragment manager, the adapter also receives this fragment and
        // the host activity.
        adaptadorEvento = new AdaptadorEvento(getContext(), lista_evento, getActivity().getSupportFragmentManager(), this,getActivity());
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adaptadorEvento);
        ll_noresults = view.findViewById(R.id.ll_noresults);


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                buscar_informacion(true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                Log.w("develop", "=>onScrolled<=");
                // Scroll events are ignored while a page is loading.
                if (procesando) {
                    return;
                }
                int totalItems = llm.getItemCount();
                Log.w("develop", "totalItems " + totalItems);

                int visibleItems = llm.findLastVisibleItemPosition();

                if (continuarPaginando && visibleItems >= 0 && !procesando) {
                    // With 40 items loaded, last visible position 37 gives 40 > 40, which is
                    // false, so the next page loads. Position 36 gives 40 > 39 and waits.
                    if (!(totalItems > (visibleItems + umbral))) {
                        Log.w("develop", "entra al if para seguir paginando");
                        buscar_informacion(false);
                    }
                }
            }
        });
        buscar_informacion(true);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any request still pending is cancelled when the fragment pauses.
        ApiManager.getInstance(getContext()).cancelarSolicitudes();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ComunicacionFragmento) context;
        } catch (Exception e) {
            e.printStackTrace();
            // A ClassCastException from a host that lacks ComunicacionFragmento is rethrown as an
            // Error.
            throw new Error("Debes implementar la interfaz ComunicacionFragmento");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private void reiniciarPaginacion() {
        // Cancels pending requests and clears the loading guard, so the call that follows is never
        // blocked by an older request.
        ApiManager.getInstance(getContext()).cancelarSolicitudes();
        swipeRefresh.setRefreshing(false);
        procesando = false;
        page = 1;
    }

    public void buscar_informacion(Boolean nueva_busqueda) {
        if (nueva_busqueda == true) {
            reiniciarPaginacion();
        }
        // For an append, either a running request or a visible spinner stops the call.
        if (procesando || (nueva_busqueda == false && swipeRefresh.isRefreshing())) {
            return;
        }

        procesando = true;
        swipeRefresh.setRefreshing(true);
        recyclerView.stopScroll();

        // Clears the old rows before the first page of the new search is requested.
        if (nueva_busqueda) {
            int size = lista_evento.size();
            lista_evento.clear();
            if (size > 0) {
                adaptadorEvento.notifyItemRangeRemoved(0, size);
            }
        }
        swipeRefresh.setRefreshing(true);
        ApiManager.getInstance(getContext())
                .getEvento()
                .get(page, Constantes.DEFAULT_PAGINATION_COUNT)
                .enqueue(new MyCallBack<ResponseCountAndList<Evento>, Evento>() {
                    @Override
                    protected void onError(ErrorResponse response) {
                        Log.e("develop", response.getMensaje());
                        // Rows loaded from earlier pages stay on screen.
                        if (lista_evento.isEmpty()) {
                            ll_noresults.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        Toasty.error(getContext(), response.getMensaje(), Toast.LENGTH_LONG, true).show();
                    }

                    @Override
                    protected void onSuccessList(List<Evento> list, int count, String message) {
                        // A total of zero shows a warning toast and the empty state. The lines
                        // below set the visibility again according to this page's rows.
                        if (count == 0) {
                            Toasty.warning(getContext(), "No se encontraron resultados", Toast.LENGTH_SHORT, true).show();
                            ll_noresults.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        int size = lista_evento.size();
                        lista_evento.addAll(list);
                        adaptadorEvento.notifyItemRangeInserted(size, list.size());
                        page++;
                        // With a total of 30, this stays true until the list holds 30 rows, and
                        // then scrolling stops requesting pages.
                        continuarPaginando = lista_evento.size() < count;
                        ll_noresults.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A page with no rows ends in the empty state, whatever earlier pages
                        // loaded.
                        if (list.size() == 0) {
                            ll_noresults.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFinal() {
                        // Turns off the spinner and clears procesando, the flag that both
                        // listeners check before loading.
                        swipeRefresh.setRefreshing(false);
                        procesando = false;
                    }
                });
    }
}
