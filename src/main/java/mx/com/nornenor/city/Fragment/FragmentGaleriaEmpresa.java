/*
 * Shows the gallery images returned by getEmpresas().getGaleria for the "id" passed in the
 * fragment arguments, in a paged grid. Every load goes through buscar_informacion: the first
 * display and a pull-to-refresh ask for page 1 and replace the contents of lista_galeria, while
 * scrolling near the end asks for the next page and appends to it. The fields page, procesando and
 * continuarPaginando are shared by the scroll listener, the request and its callback. Together
 * they keep a scroll load from starting while one is pending, and they stop paging once the loaded
 * count reaches the server's total. Tapping a cell opens a slideshow dialog over the loaded
 * images.
 */
package mx.com.nornenor.city.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mx.com.nornenor.city.Adaptadores.AdaptadorGridGaleria;
import mx.com.nornenor.city.Dialog.DialogFragmentGalleryEmpresa;
import mx.com.nornenor.city.Extras.Constantes;
import mx.com.nornenor.city.Model.EmpresaImagen;
import mx.com.nornenor.city.R;
import mx.com.nornenor.city.Rest.ApiManager;
import mx.com.nornenor.city.Rest.Base.ErrorResponse;
import mx.com.nornenor.city.Rest.Base.MyCallBack;
import mx.com.nornenor.city.Rest.Base.ResponseCountAndList;

public class FragmentGaleriaEmpresa extends Fragment {
    GridView gridGaleria;
    AdaptadorGridGaleria adaptadorGridGaleria;
    LinearLayout ll_noresults;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Id sent to getGaleria; it stays 0 when the arguments hold no nonzero "id".
     */
    int empresa_id;
    Context context;
    /**
     * Single list instance shared with the adapter and the dialog; it is only cleared and appended
     * to, never reassigned.
     */
    private List<EmpresaImagen> lista_galeria = new ArrayList<>();
    /**
     * 1-based page the next request asks for; it is raised after each successful page and set back
     * to 1 by reiniciarPaginacion.
     */
    int page = 1;
    /**
     * Recomputed from each response: true while fewer images are loaded than the total count the
     * server reports.
     */
    boolean continuarPaginando = true;
    /**
     * True from the moment a request is queued until its onFinal runs; both the scroll listener
     * and buscar_informacion check it.
     */
    boolean procesando = false;
    boolean final_busqueda = false;
    /**
     * Number of cells past the last visible one that may remain before the next page is requested.
     */
    int umbral = 3;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragment_galeria, container, false);
        try {
            // With no arguments getArguments() returns null, so this call throws, the error is
            // logged below and empresa_id keeps 0.
            if (getArguments().getInt("id") != 0) {
                empresa_id = getArguments().getInt("id");
            }
        } catch (Exception e) {
            Log.e("develop", "Error: " + e.getMessage());
        }

        ll_noresults = vista.findViewById(R.id.ll_noresults);
        swipeRefresh = vista.findViewById(R.id.swipeRefreshLayout);
        context = getContext();
        gridGaleria = vista.findViewById(R.id.gridGaleria);

        // The adapter reads lista_galeria directly, so later changes only need
        // notifyDataSetChanged.
        adaptadorGridGaleria = new AdaptadorGridGaleria(lista_galeria, getContext());
        gridGaleria.setAdapter(adaptadorGridGaleria);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                buscar_informacion(true);
            }
        });

        // Loads the next page once the last visible cell is within umbral of the end, as the
        // lists do.
        gridGaleria.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int primeraVisible, int visibles, int total) {
                // Example with umbral 3: with the first visible cell at 10 and 6 cells visible,
                // the last visible cell is 15, so a total of 18 or fewer triggers a load and 19
                // does not. The visibles > 0 test skips callbacks where no cell is shown, such as
                // an empty grid.
                if (continuarPaginando && !procesando && visibles > 0 && total <= primeraVisible + visibles - 1 + umbral) {
                    buscar_informacion(false);
                }
            }
        });
        gridGaleria.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View v, int position, long id) {
                Bundle bundle = new Bundle();
                // The dialog gets every loaded image plus the tapped index; the cast holds because
                // the field is always the ArrayList created at its declaration.
                bundle.putSerializable("lista_imagenes", (Serializable) lista_galeria);
                bundle.putInt("position", position);

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                DialogFragmentGalleryEmpresa dialogFragment = DialogFragmentGalleryEmpresa.newInstance();
                dialogFragment.setArguments(bundle);
                dialogFragment.show(ft, "slideshow");
            }
        });
        // First load for the new view; passing true makes it a page-1 replace.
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
    }
    private void reiniciarPaginacion() {
        // Cancelling first and then clearing procesando lets a refresh go ahead even while a page
        // load is pending; without this the procesando check below would drop the refresh.
        ApiManager.getInstance(getContext()).cancelarSolicitudes();
        swipeRefresh.setRefreshing(false);
        procesando = false;
        // continuarPaginando is not reset here; the next successful response recomputes it.
        page = 1;
    }
    public void buscar_informacion(Boolean desdeRefresh) {
        // A refresh starts again at page 1; a page load is dropped while another one runs.
        if (desdeRefresh) {
            reiniciarPaginacion();
        }
        if (procesando) return;
        procesando = true;
        // The spinner is shown for scroll page loads too, not only for pulls.
        swipeRefresh.setRefreshing(true);
        ApiManager.getInstance(getContext()).getEmpresas().getGaleria(empresa_id,page, Constantes.DEFAULT_PAGINATION_COUNT)
                .enqueue(new MyCallBack<ResponseCountAndList<EmpresaImagen>, EmpresaImagen>() {
                    @Override
                    protected void onSuccessList(List<EmpresaImagen> lista, int contador, String msg) {
                        if (contador == 0) {
                            ll_noresults.setVisibility(View.VISIBLE);
                            gridGaleria.setVisibility(View.GONE);
                        }

                        // The list is refilled in place rather than reassigned, because this
                        // instance was handed to the adapter and is serialized on item clicks. A
                        // refresh replaces it; a later page is appended.
                        if (desdeRefresh) {
                            lista_galeria.clear();
                        }
                        lista_galeria.addAll(lista);
                        adaptadorGridGaleria.notifyDataSetChanged();
                        // Raised only on success, so after a failed page the next scroll asks for
                        // the same page again.
                        page++;
                        // Example: with contador 25 and 20 images loaded, paging continues; once
                        // the next page brings the total to 25, it stops.
                        continuarPaginando = lista_galeria.size() < contador;

                        // The view left showing is decided here and below: the grid is made
                        // visible, then swapped for the empty view only when this page returned no
                        // items.
                        ll_noresults.setVisibility(View.GONE);
                        gridGaleria.setVisibility(View.VISIBLE);

                        if (lista.size() == 0) {
                            ll_noresults.setVisibility(View.VISIBLE);
                            gridGaleria.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onError(ErrorResponse response) {
                        Log.e("develop", response.getMensaje());
                        // Images loaded from earlier pages stay on screen.
                        if (lista_galeria.isEmpty()) {
                            ll_noresults.setVisibility(View.VISIBLE);
                            gridGaleria.setVisibility(View.GONE);
                        }
                        Toasty.error(getContext(),response.getMensaje() , Toast.LENGTH_LONG, true).show();
                    }

                    @Override
                    protected void onFinal() {
                        swipeRefresh.setRefreshing(false);
                        // Clearing procesando here is what lets the scroll listener request the
                        // next page.
                        procesando = false;
                    }
                });
    }
}
