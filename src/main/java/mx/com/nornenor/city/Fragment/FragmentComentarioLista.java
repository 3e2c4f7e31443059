/*
 * Lists comments fetched page by page from the comment API in a RecyclerView with
 * swipe-to-refresh. The first load and every refresh restart at page 1 and clear the list;
 * scrolling near the end asks for the next page. The procesando flag lets one request run at a
 * time: buscar_informacion sets it, and the callback's onFinal or reiniciarPaginacion clears it.
 * cancelarSolicitudes is called when the fragment pauses and when a refresh starts.
 */
package mx.com.nornenor.city.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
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

import mx.com.nornenor.city.Adaptadores.AdaptadorComentario;
import mx.com.nornenor.city.Extras.ComunicacionFragmento;
import mx.com.nornenor.city.Extras.Constantes;
import mx.com.nornenor.city.Model.Comentario;
import mx.com.nornenor.city.R;
import mx.com.nornenor.city.Rest.ApiManager;
import mx.com.nornenor.city.Rest.Base.ErrorResponse;
import mx.com.nornenor.city.Rest.Base.MyCallBack;
import mx.com.nornenor.city.Rest.Base.ResponseCountAndList;

public class FragmentComentarioLista extends Fragment{

    LinearLayout ll_noresults;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    TextView tv_principal;
    Context context;
    ComunicacionFragmento listener;

    final String TAG = FragmentComentarioLista.class.getName();

    private AdaptadorComentario adaptadorComentario;

    private List<Comentario> lista_comentarios = new ArrayList<>();
    LinearLayoutManager llm;

    /**
     * Next page number to request; it starts at 1 and advances only after a successful page.
     */
    int page = 1;
    /**
     * Recomputed after each successful page; false once the list holds as many rows as the
     * reported total.
     */
    boolean continuarPaginando = true;
    boolean procesando = false;
    boolean final_busqueda = false;
    /**
     * How many rows from the end the last visible row may be before the next page is requested.
     */
    int umbral = 3;

    public FragmentComentarioLista(){
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evento, container, false);

        llm = new LinearLayoutManager(getActivity());
        adaptadorComentario = new AdaptadorComentario(getContext(), lista_comentarios, getActivity().getSupportFragmentManager(),this, getActivity());
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adaptadorComentario);
        ll_noresults = view.findViewById(R.id.ll_noresults);
        tv_principal = view.findViewById(R.id.tv_principal);
        tv_principal.setText("Comentarios");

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
                if(procesando) return;

                int totalItems = llm.getItemCount();
                Log.w("develop", "totalItems "+totalItems);
                int ultimaVisible = llm.findLastVisibleItemPosition();

                // With 10 rows and umbral 3, last visible position 7 gives 10 <= 10 and loads;
                // position 6 gives 10 <= 9 and waits. A position of -1 means no row is visible and
                // is skipped.
                if(continuarPaginando && ultimaVisible >=0 && !procesando && totalItems<=(umbral+ultimaVisible)){
                    Log.w("develop", "entra al if para seguir paginando");
                    buscar_informacion(false);
                }
            }
        });

        buscar_informacion(true);

        return view;
    }

    @Override
    public void onPause(){
        super.onPause();
        ApiManager.getInstance(getContext()).cancelarSolicitudes();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // The host activity must implement ComunicacionFragmento; otherwise the cast fails and
            // the fragment stops with an Error.
            listener = (ComunicacionFragmento) context;
        }catch (Exception ex){
            ex.printStackTrace();
            throw new Error("Debes implementar la interfaz ComunicacionFragmento");
        }
    }

    //metodo para cerrar el listener de la interface
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Run before a refresh: cancels pending requests and clears the busy flag so the new
     * first-page request is not blocked by one still in flight.
     */
    private void reiniciarPaginacion(){
        ApiManager.getInstance(getContext()).cancelarSolicitudes();
        swipeRefresh.setRefreshing(false);
        procesando = false;
        page = 1;
    }
    public void buscar_informacion(Boolean refrescar){
        if(refrescar){
            reiniciarPaginacion();
        }
        // Without a refresh, a call is dropped while a request runs or the refresh spinner is
        // showing, so a scroll cannot queue a second page.
        if(procesando || (!refrescar && swipeRefresh.isRefreshing())) return;

        procesando = true;
        swipeRefresh.setRefreshing(true);
        recyclerView.stopScroll();

        // Rows are removed and the adapter told before the new first page arrives, so adapter
        // positions match the emptied list.
        if(refrescar){
            int numero_elementos = lista_comentarios.size();
            lista_comentarios.clear();
            if(numero_elementos>0){
                adaptadorComentario.notifyItemRangeRemoved(0, numero_elementos);
            }
        }
        swipeRefresh.setRefreshing(true);

        ApiManager.getInstance(getContext()).comentario().get(page, Constantes.DEFAULT_PAGINATION_COUNT).enqueue(new MyCallBack<ResponseCountAndList<Comentario>, Comentario>() {
            @Override
            protected void onSuccessList(List<Comentario> respuesta, int total, String mensaje) {
                if(total==0){
                    ll_noresults.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                // New rows are appended after the existing ones and only that range is announced
                // to the adapter.
                int tamano = lista_comentarios.size();
                lista_comentarios.addAll(respuesta);
                adaptadorComentario.notifyItemRangeInserted(tamano, respuesta.size());

                page++;
                // With a total of 25, after 10 rows this stays true and after 25 it becomes false,
                // which stops the scroll listener from asking again.
                continuarPaginando = lista_comentarios.size() < total;
                // Net effect of the visibility steps: the list is shown unless this response
                // brought no rows, in which case the no-results panel is shown.
                ll_noresults.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if(respuesta.size() ==0){
                    ll_noresults.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onError(ErrorResponse error_response) {
                Log.e("develop", error_response.getMensaje());
                // Rows loaded from earlier pages stay on screen.
                if (lista_comentarios.isEmpty()) {
                    ll_noresults.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                Toasty.error(getContext(), error_response.getMensaje(),Toast.LENGTH_LONG, true).show();
            }

            @Override
            protected void onFinal() {
                // Runs after success or error, ending the spinner and freeing the busy flag for
                // the next scroll or refresh.
                swipeRefresh.setRefreshing(false);
                procesando = false;
            }
        });
    }

}
