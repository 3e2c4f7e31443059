/*
 * Lists notifications in a RecyclerView, fetched page by page through getNotificacion().get. The
 * first display and pull-to-refresh call buscar_informacion(true), which empties the list and
 * notifies the removal before asking for page 1. Scrolling to within umbral rows of the end asks
 * for the next page, which is appended with a range-insert notification. The fields page,
 * procesando and continuarPaginando are shared by the scroll listener, the request and its
 * callback. onAttach requires the host context to implement ComunicacionFragmento and refuses any
 * other.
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

import mx.com.nornenor.city.Adaptadores.AdaptadorNotificacion;
import mx.com.nornenor.city.Extras.ComunicacionFragmento;
import mx.com.nornenor.city.Extras.Constantes;
import mx.com.nornenor.city.Model.Notificacion;
import mx.com.nornenor.city.R;
import mx.com.nornenor.city.Rest.ApiManager;
import mx.com.nornenor.city.Rest.Base.ErrorResponse;
import mx.com.nornenor.city.Rest.Base.MyCallBack;
import mx.com.nornenor.city.Rest.Base.ResponseCountAndList;

public class FragmentNotificacion extends Fragment {
    Context context;
    final String TAG = FragmentNotificacion.class.getName();
    /**
     * Host context cast in onAttach and cleared in onDetach.
     */
    ComunicacionFragmento listener;
    RecyclerView recyclerView;
    private AdaptadorNotificacion adaptadorNotificacion;
    LinearLayoutManager llm;
    LinearLayout ll_noresults;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Single list shared with the adapter; rows are removed and inserted in place, with range
     * notifications that must match the changes.
     */
    private List<Notificacion> lista_notificaciones = new ArrayList<>();
    /**
     * 1-based page for the next request; it is raised on each successful page and reset to 1 on
     * refresh.
     */
    int page = 1;
    /**
     * procesando is true from the moment a request is queued until its onFinal runs;
     * continuarPaginando is recomputed from each response's total count.
     */
    boolean continuarPaginando = true, procesando = false, final_busqueda = false;
    int umbral = 3;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragment_notificacion, container, false);

        llm = new LinearLayoutManager(getActivity());
        adaptadorNotificacion = new AdaptadorNotificacion(getContext(), lista_notificaciones, getActivity().getSupportFragmentManager(), this, getActivity());
        swipeRefresh = vista.findViewById(R.id.swipeRefreshLayout);
        recyclerView = vista.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adaptadorNotificacion);
        ll_noresults = vista.findViewById(R.id.ll_noresults);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                buscar_informacion(true);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.w("develop", "=>onScrolled<=");
                // The outer check avoids reading the layout manager while a request is pending.
                if (!procesando) {
                    final int totalItems = llm.getItemCount();
                    Log.w("develop", "totalItems " + totalItems);
                    final int lastVisibleItem = llm.findLastVisibleItemPosition();

                    // findLastVisibleItemPosition gives -1 when no row is shown, which the >= 0
                    // test skips. Example with umbral 3: last visible row 17 gives 20, so 20 or
                    // fewer rows loads the next page and 21 does not.
                    if (continuarPaginando && lastVisibleItem >= 0 && !procesando && totalItems <= (lastVisibleItem + umbral)) {
                        Log.w("develop", "entra al if para seguir paginando");
                        buscar_informacion(false);
                    }
                }
            }
        });

        buscar_informacion(true);
        return vista;
    }
    @Override
    public void onPause() {
        super.onPause();
        ApiManager.getInstance(getContext()).cancelarSolicitudes();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // A context that does not implement the interface fails the cast; the exception is
            // printed and an Error is thrown, so attaching does not complete.
            listener = (ComunicacionFragmento) context;
        }catch(Exception e){
            e.printStackTrace();
            throw new Error("Debes implementar la interfaz ComunicacionFragmento");
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
    private void reiniciarPaginacion() {
        // Cancelling first and then clearing procesando and the spinner lets the refresh pass both
        // checks below.
        ApiManager.getInstance(getContext()).cancelarSolicitudes();
        swipeRefresh.setRefreshing(false);
        procesando = false;
        page = 1;
    }
    public void buscar_informacion(Boolean desdeRefresh) {
        if (desdeRefresh) {
            reiniciarPaginacion();
        }
        // Besides procesando, a scroll load is dropped while the spinner shows; a refresh gets
        // past this because reiniciarPaginacion has just hidden the spinner.
        if (procesando || (!desdeRefresh && swipeRefresh.isRefreshing()))
            return;
        procesando = true;
        swipeRefresh.setRefreshing(true);
        recyclerView.stopScroll();
        if (desdeRefresh) {
            // Unlike the galleries, rows are removed before the request is sent. The removal is
            // notified with the old size so the adapter's count stays in step, and nothing is
            // notified for a list that was already empty.
            int lista_vieja_size = lista_notificaciones.size();
            lista_notificaciones.clear();
            if (lista_vieja_size > 0)
                adaptadorNotificacion.notifyItemRangeRemoved(0, lista_vieja_size);
        }
        swipeRefresh.setRefreshing(true);
        ApiManager.getInstance(getContext()).getNotificacion().get(page, Constantes.DEFAULT_PAGINATION_COUNT)
        .enqueue(new MyCallBack<ResponseCountAndList<Notificacion>, Notificacion>() {
            @Override
            protected void onSuccessList(List<Notificacion> lista, int contador, String msg) {
                if (contador == 0) {
                    Toasty.warning(getContext(), "No se encontraron resultados", Toast.LENGTH_SHORT, true).show();
                    ll_noresults.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // The old size is read before addAll to serve as the insert position. Example:
                // with 20 rows and a page of 10, the call notifies an insert of 10 rows starting
                // at position 20.
                int indice_antiguo = lista_notificaciones.size();
                lista_notificaciones.addAll(lista);
                adaptadorNotificacion.notifyItemRangeInserted(indice_antiguo, lista.size());
                // Raised only on success, so a failed page is asked for again on the next scroll.
                page++;
                // Example: with contador 25 and 20 rows loaded, paging continues; once the loaded
                // rows reach 25, it stops.
                continuarPaginando = lista_notificaciones.size() < contador;

                // The view left showing is decided here and below: the list is made visible, then
                // swapped for the empty view only when this page returned no items.
                ll_noresults.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (lista.size() == 0) {
                    ll_noresults.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onError(ErrorResponse response) {
                Log.e("develop", response.getMensaje());
                // Rows loaded from earlier pages stay on screen.
                if (lista_notificaciones.isEmpty()) {
                    ll_noresults.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                Toasty.error(getContext(),response.getMensaje() , Toast.LENGTH_LONG, true).show();
            }

            @Override
            protected void onFinal() {
                swipeRefresh.setRefreshing(false);
                // Clearing procesando here lets onScrolled request the next page.
                procesando = false;
            }
            });
    }
}
