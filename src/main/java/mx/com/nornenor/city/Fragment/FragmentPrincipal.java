/*
 * Builds a home screen with two parts: a carousel of featured images and a list of featured
 * companies that loads one page at a time, can be searched and can be pulled to refresh. Each
 * onStart calls buscar_informacion, which fills lista_imagenes and then llenar_carrusel. The first
 * carousel fill starts the first company request through buscar_destacados. The scroll listener,
 * the search box and the refresh gesture all call buscar_destacados and share the fields page,
 * term, procesando and continuarPaginando. procesando blocks overlapping requests until the
 * callback's onFinal clears it, and onPause cancels pending requests through ApiManager.
 */
package mx.com.nornenor.city.Fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.SliderTypes.BaseSliderView;
import com.glide.slider.library.SliderTypes.TextSliderView;
import com.glide.slider.library.Tricks.ViewPagerEx;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import mx.com.nornenor.city.Adaptadores.AdaptadorDestacado;
import mx.com.nornenor.city.Dialog.DialogFragmentGalleryDestacado;
import mx.com.nornenor.city.Extras.ComunicacionFragmento;
import mx.com.nornenor.city.Extras.Constantes;
import mx.com.nornenor.city.Model.Empresa;
import mx.com.nornenor.city.Model.ImagenDestacada;
import mx.com.nornenor.city.R;
import mx.com.nornenor.city.Rest.ApiManager;
import mx.com.nornenor.city.Rest.Base.ErrorResponse;
import mx.com.nornenor.city.Rest.Base.MyCallBack;
import mx.com.nornenor.city.Rest.Base.ResponseCountAndList;

/**
 * Clicking a slide opens a gallery dialog at that slide. The three ViewPagerEx page-change
 * callbacks are empty.
 */
public class FragmentPrincipal extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener{

    final String TAG = FragmentPrincipal.class.getName();
    //variables
    private  AsyncTask asyncTask;
    private ProgressBar progressBar; /* loading of the home page */
    private SliderLayout slider;
    private Timer timer;
    /**
     * The contents are replaced in place and never reassigned, so the list stays an ArrayList and
     * can be passed as Serializable in onSliderClick.
     */
    private List<ImagenDestacada> lista_imagenes=new ArrayList<>();
    /**
     * The adapter holds this same list instance, so every change to it is followed by a matching
     * notifyItemRange call.
     */
    private List<Empresa> lista_empresas=new ArrayList<>();
    /**
     * True until the first carousel fill has started the first company load.
     */
    private Boolean primera_carga = true;
    private AdaptadorDestacado adaptadorDestacado;
    RecyclerView recyclerView;
    LinearLayoutManager llm;
    LinearLayout ll_noresults;

    Context context;
    ComunicacionFragmento listener;
    static public final int empresa = 0;
    static public final int evento = 1;
    static public final int noticia = 2;
    static public final int notificacion = 3;
    static public final int comentario_nuevo = 4;
    static public final int comentario_lista = 5;

    static public final int acerca=10;
    public static final int accionVerBenef=99;


    /**
     * The next page to request. It starts at 1, goes up by one after each successful list
     * response, and reiniciarPaginacion puts it back to 1.
     */
    int page=1;
    /**
     * Checked by the scroll listener before it asks for another page. It is recomputed after each
     * response unless final_busqueda is set.
     */
    boolean continuarPaginando=true;
    /**
     * True from the moment a company request is sent until its onFinal runs. While it is true,
     * scroll events and new calls are ignored.
     */
    boolean procesando=false;
    /**
     * Set from each buscar_destacados call and read in that call's success callback. When it is
     * true, continuarPaginando is left as the caller set it.
     */
    boolean final_busqueda=false;
    /**
     * The next page loads once the last visible row is within this many rows of the end. For
     * example, with 20 rows and row 17 visible, 20 <= 17 + 3, so a request is sent.
     */
    int umbral = 3;
    String term="";
    EditText et_busqueta;
    RelativeLayout rlSlider;

    ArrayList<String> listUrl = new ArrayList<>();
    ArrayList<String> listName = new ArrayList<>();
    RequestOptions requestOptions = new RequestOptions();

    SwipeRefreshLayout swipeRefresh;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_principal, container, false);
        context=getContext();
        llm=new LinearLayoutManager(getActivity());
        // The adapter gets lista_empresas itself, not a copy of it.
        adaptadorDestacado=new AdaptadorDestacado(getContext(),lista_empresas,getActivity().getSupportFragmentManager(),this);

        rlSlider=view.findViewById(R.id.primera);
        this.progressBar = view.findViewById(R.id.progressBar);
        this.slider = view.findViewById(R.id.slider);
        swipeRefresh=view.findViewById(R.id.swipeRefreshLayout);
        recyclerView=view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adaptadorDestacado);


        ll_noresults=view.findViewById(R.id.ll_noresults);
        /*--------------top bar----------------*/

        et_busqueta=view.findViewById(R.id.et_busqueta);
        et_busqueta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The carousel is hidden while the search box has focus and shown again when focus
                // leaves it.
                if (hasFocus){
                    rlSlider.setVisibility(View.GONE);
                }else{
                    rlSlider.setVisibility(View.VISIBLE);
                }
            }
        });



        et_busqueta.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    Log.w("develop", "=>et_busqueta<=");

                    // term is stored before the emptiness check. Submitting an empty box sends no
                    // request, but the next refresh or scroll load uses the empty term.
                    term=et_busqueta.getText().toString();
                    if (!term.isEmpty()){
                        Log.d("develop", "cambio texo, buscar");



                        if(term.length()>0) {
                            page = 1;
                            // The request restarts at page 1 with the list cleared. Passing true
                            // as final_busqueda stops the callback from recomputing
                            // continuarPaginando, and the next line sets it to false, so search
                            // results do not load more pages on scroll.
                            buscar_destacados(true,true);
                            continuarPaginando=false;
                        }
                    }

                    // Clears focus and hides the keyboard. If the focused view is the search box,
                    // the focus listener above shows the carousel again.
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        view.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // Returning true consumes the search action. Other editor actions return false
                    // and get the default handling.
                    return true;
                }
                return false;
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.w("develop", "=>onRefresh<=");
                    // The refresh gesture has already turned the spinner on. Because the first
                    // argument is true, reiniciarPaginacion turns it off and clears procesando
                    // before the guard in buscar_destacados, so the reload of page 1 with the
                    // current term is not skipped.
                    buscar_destacados(true,false);

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.w("develop", "=>onScrolled<=");
                if(procesando){
                    return;
                }
                int totalItems = llm.getItemCount();
                Log.w("develop", "totalItems "+totalItems);
                int lastItem = llm.findLastVisibleItemPosition();
                // lastItem is -1 when no row is visible, and that case is skipped.
                if (continuarPaginando && lastItem >=0 && !procesando && totalItems <= (lastItem + umbral)) {
                    Log.w("develop", "entra al if para seguir paginando");
                    buscar_destacados(false,false);
                }
            }
        });
        return view;
    }
    /**
     * Rebuilds every slide from lista_imagenes. Each URL is Constantes.CARPETA_IMAGENES followed
     * by the image's main image name.
     */
    private void llenar_carrusel() {
        Log.w("develop","llenar_carrusel");
        requestOptions.centerCrop();
        listUrl = new ArrayList<>();
        this.listName = new ArrayList<>();

        progressBar.setVisibility(View.GONE);
        slider.setFocusable(true);
        slider.setVisibility(View.VISIBLE);
        // Slides are removed first so that reloading on each onStart does not add the same slides
        // again.
        slider.removeAllSliders();
        for (int i=0;i<lista_imagenes.size();i++){
            listUrl.add(Constantes.CARPETA_IMAGENES+lista_imagenes.get(i).getImagen_principal());
            listName.add(lista_imagenes.get(i).getTitulo());
        }
        for(int i=0; i< listUrl.size(); i++){

            TextSliderView textSliderView = new TextSliderView(getContext());
            // set up the slide
            textSliderView.image(listUrl.get(i))
                    .description(listName.get(i))
                    .setRequestOption(requestOptions)
                    .setProgressBarVisible(true)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("nombre", listName.get(i)); //add info of the current image
            textSliderView.getBundle().putString("imagen", lista_imagenes.get(i).getImagen_principal()); //add info of the current image
            // onSliderClick reads this index to open the gallery at the clicked image.
            textSliderView.getBundle().putInt("position", i);
            slider.addSlider(textSliderView);

        }
        // Only the first carousel fill loads the company list. Later fills from onStart leave the
        // list alone.
        if (primera_carga){
            buscar_destacados(true,false);
            primera_carga=false;
        }



    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-cycling, stopped in onStop, goes on again.
        slider.startAutoCycle();
        // The images are fetched again on every start.
        buscar_informacion();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement ComunicacionFragmento. If it does not, the failed
            // cast is turned into an Error.
            listener = (ComunicacionFragmento) context;
        }
        catch (Exception e){
            e.printStackTrace();
            throw  new Error(
                    "Debes implementar la interfaz ComunicacionFragmento"
            );
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener=null;

    }

    @Override
    public void onStop() {
        // Auto-cycling stops here before the superclass call, matching its start in onStart.
        slider.stopAutoCycle();
        super.onStop();
    }


    @Override
    public void onSliderClick(BaseSliderView slider) {

        Bundle bundle = new Bundle();
        // The gallery gets the whole image list together with the index stored in the clicked
        // slide's bundle.
        bundle.putSerializable("lista_imagenes", (Serializable) lista_imagenes);
        bundle.putInt("position",slider.getBundle().getInt("position"));


        FragmentTransaction ft = getFragmentManager().beginTransaction();
        DialogFragmentGalleryDestacado dialogFragmentGalleryDestacado = DialogFragmentGalleryDestacado.newInstance();
        dialogFragmentGalleryDestacado.setArguments(bundle);
        dialogFragmentGalleryDestacado.show(ft, "slideshow");
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onPause() {
        super.onPause();
        // Pending ApiManager requests are cancelled whenever the fragment pauses.
        ApiManager.getInstance(getContext()).cancelarSolicitudes();
    }

    public void buscar_informacion(){
        Log.w("develop","=>buscar_informacion<=");
        // Always asks for the first page of featured images, using the default page size.
        ApiManager.getInstance(getContext()).getImagenDestacada().get(1,Constantes.DEFAULT_PAGINATION_COUNT)
                .enqueue(new MyCallBack<ResponseCountAndList<ImagenDestacada>, ImagenDestacada>(){
            @Override
            protected void onError(ErrorResponse error) {

                Log.e("develop","===>ApiManager<===");
                Log.e("develop",error.getMensaje());
                Toasty.error(getContext(), error.getMensaje(), Toast.LENGTH_LONG, true).show();
                // A failed image request shows the no-results panel.
                ll_noresults.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onSuccessList(List<ImagenDestacada> data, int count, String message) {
                if (count==0){
                    Toasty.warning(getContext(), "No se encontraron resultados", Toast.LENGTH_SHORT, true).show();
                }

                // The list is cleared and refilled rather than replaced, so the same instance is
                // kept.
                lista_imagenes.clear();
                lista_imagenes.addAll(data);

                llenar_carrusel();
            }

            @Override
            protected void onFinal() {

            }
        });
    }

    /**
     * In the background it calls buscar_destacados(true, false) and logs any exception thrown.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                buscar_destacados(true,false);
            }
            catch (Exception e){
                Log.e("Error", String.valueOf(e));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }

    /**
     * Cancels requests in flight, stops the spinner and clears procesando, so the guard in
     * buscar_destacados lets a new request through. It also sets the page back to 1.
     */
    private void reiniciarPaginacion() {
        ApiManager.getInstance(getContext()).cancelarSolicitudes();
        swipeRefresh.setRefreshing(false);
        procesando=false;
        page=1;
    }

    /**
     * When es_paginacion is true, the list is cleared and loading restarts at page 1. When it is
     * false, the next page is added to the rows already shown. final_busqueda is copied into a
     * field because the asynchronous callback reads it later.
     */
    public void buscar_destacados(Boolean es_paginacion, Boolean final_busqueda){
        Log.w("develop","==>buscar_destacados<==");
        if(es_paginacion) {

            reiniciarPaginacion();
        }
        // Returns early if a request is still running. An append call also returns early while the
        // spinner is showing.
        if (procesando || (!es_paginacion && swipeRefresh.isRefreshing())){
            return;
        }
        this.final_busqueda=final_busqueda;
        procesando = true;
        swipeRefresh.setRefreshing(true);
        recyclerView.stopScroll();
        if (es_paginacion) {
            // The old size is saved before clearing, so the removal notice covers every row that
            // was there. Nothing is sent if the list was already empty.
            int size=lista_empresas.size();
            lista_empresas.clear();
            if (size>0) {
                adaptadorDestacado.notifyItemRangeRemoved(0, size);
            }
        }
        swipeRefresh.setRefreshing(true);
        // Sends the current page and term. Both can change before the response arrives.
        ApiManager.getInstance(getContext()).getDestacado().getDestacado(page,Constantes.DEFAULT_PAGINATION_COUNT,term)
                .enqueue(new MyCallBack<ResponseCountAndList<Empresa>, Empresa>(){
            @Override
            protected void onError(ErrorResponse responseError) {
                Toasty.error(getContext(),responseError.getMensaje(), Toast.LENGTH_LONG, true).show();
            }

            @Override
            protected void onSuccessList(List<Empresa> data, int count, String message) {
                Log.w("develop","count: "+count);
                if (count==0){
                    Toasty.warning(getContext(), "No se encontraron resultados", Toast.LENGTH_SHORT, true).show();

                }
                // posStart is the size before the append, so new rows start after the existing
                // ones. For example, with 10 loaded and 10 more arriving, 10 rows are inserted at
                // position 10.
                int posStart=lista_empresas.size();
                lista_empresas.addAll(data);
                adaptadorDestacado.notifyItemRangeInserted(posStart, data.size());
                // Only a successful response moves page forward, so a failed page is asked for
                // again next time.
                page++;
                if (!FragmentPrincipal.this.final_busqueda) {
                    // More pages are wanted while fewer rows are loaded than the server's count.
                    // For example, with count 25: after 20 rows it stays true, and at 25 it
                    // becomes false.
                    continuarPaginando = lista_empresas.size() < count;
                }

                ll_noresults.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // This tests only this response's data. Any response with no rows hides the list
                // and shows the no-results panel.
                if (data.size()==0){
                    ll_noresults.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFinal() {
                // Runs on both success and error. It stops the spinner and clears procesando,
                // which lets the scroll listener and the next buscar_destacados call proceed.
                swipeRefresh.setRefreshing(false);
                procesando=false;
            }
        });

    }
}
