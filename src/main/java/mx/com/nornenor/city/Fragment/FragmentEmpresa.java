/*
 * Lists businesses in a RecyclerView that loads pages of 20 rows from the API as the user nears
 * the bottom; pull-to-refresh starts over from page 1. buscar_informacion is the one entry point
 * for loading. The refresh listener and view creation call it with true to reset and clear, and
 * the scroll listener calls it with false to append the next page. The page counter and the
 * procesando and continuarPaginando flags are shared between these paths and the request callback.
 * The callback advances the page and clears procesando when it finishes.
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

import mx.com.nornenor.city.Adaptadores.AdaptadorEmpresa;
import mx.com.nornenor.city.Extras.ComunicacionFragmento;
import mx.com.nornenor.city.Model.Empresa;
import mx.com.nornenor.city.R;
import mx.com.nornenor.city.Rest.ApiManager;
import mx.com.nornenor.city.Rest.Base.ErrorResponse;
import mx.com.nornenor.city.Rest.Base.MyCallBack;
import mx.com.nornenor.city.Rest.Base.ResponseCountAndList;

	public class FragmentEmpresa extends Fragment {
		final String TAG = FragmentEmpresa.class.getName();
		RecyclerView recyclerView;
		LinearLayoutManager llm;
		Context context;
		private AdaptadorEmpresa adaptadorEmpresa;
		private List<Empresa> lista_empresa =new ArrayList<>();
		/**
		 * The next page to request, starting at 1. It is incremented only after a successful
		 * response.
		 */
		int page = 1;
		/**
		 * Turns false once the loaded rows reach the server's total count, which stops
		 * scroll-triggered loads.
		 */
		boolean continuarPaginando = true;
		/**
		 * True while a request is in flight; it keeps loads from overlapping.
		 */
		boolean procesando = false;
		boolean final_busqueda = false;
		/**
		 * How many rows before the end of the list a new load is triggered.
		 */
		int umbral = 3;
		ComunicacionFragmento listener;

		LinearLayout ll_noresults;
		SwipeRefreshLayout swipeRefresh;


		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_empresa, container, false);
			llm =  new LinearLayoutManager(getActivity());
			adaptadorEmpresa = new AdaptadorEmpresa(getContext(), lista_empresa, getActivity().getSupportFragmentManager(),this);
			swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
			recyclerView = view.findViewById(R.id.recycler);
			recyclerView.setLayoutManager(llm);
			recyclerView.setAdapter(adaptadorEmpresa);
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
					if (procesando) {
						return;
					}
					int totalItems =llm.getItemCount();
					Log.w("develop", "totalItems "+totalItems);

					int visibleItems = llm.findLastVisibleItemPosition();

					if (continuarPaginando && visibleItems>=0 && !procesando)
					{
						// Loads when the last visible position is within umbral of the end. With
						// 20 items and umbral 3, position 17 gives 20 > 20, which is false, so it
						// loads. Position 16 gives 20 > 19, which is true, so it waits.
						if(!(totalItems > (visibleItems + umbral))){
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
			// Pending requests are dropped whenever the fragment pauses.
			ApiManager.getInstance(getContext()).cancelarSolicitudes();
		}

		@Override
		public void onAttach(Context context){
			super.onAttach(context);
			try{
				listener = (ComunicacionFragmento) context;
			}catch(Exception e){
				e.printStackTrace();
				// Attaching fails with an Error if the host does not implement
				// ComunicacionFragmento.
				throw new Error("Debes implementar la interfaz ComunicacionFragmento");
			}
		}

		@Override
		public void onDetach(){
			super.onDetach();
			listener = null;
		}

		/**
		 * Cancels first and then clears procesando, so a new search gets past the guard in
		 * buscar_informacion even if an older request was still running.
		 */
		private void reiniciarPaginacion(){
			ApiManager.getInstance(getContext()).cancelarSolicitudes();
			swipeRefresh.setRefreshing(false);
			procesando = false;
			page = 1;
		}
		public void buscar_informacion(Boolean nueva_busqueda) {
			if (nueva_busqueda == true) {
				reiniciarPaginacion();
			}
			// An append is skipped while a request is running or while the refresh spinner is
			// showing.
			if (procesando || (nueva_busqueda == false && swipeRefresh.isRefreshing())) {
				return;
			}

			procesando = true;
			swipeRefresh.setRefreshing(true);
			recyclerView.stopScroll();

			// A new search empties the list and reports the removed range to the adapter before
			// the first page arrives.
			if (nueva_busqueda) {
				int size = lista_empresa.size();
				lista_empresa.clear();
				if (size > 0) {
					adaptadorEmpresa.notifyItemRangeRemoved(0, size);
				}
			}

			swipeRefresh.setRefreshing(true);
			ApiManager.getInstance(getContext())
					.getEmpresas()
					.get(page,20)
					.enqueue(new MyCallBack<ResponseCountAndList<Empresa>, Empresa>(){
						@Override
						protected void onError(ErrorResponse response) {
							Log.e("develop", response.getMensaje());
							// Rows loaded from earlier pages stay on screen.
							if (lista_empresa.isEmpty()) {
								ll_noresults.setVisibility(View.VISIBLE);
								recyclerView.setVisibility(View.GONE);
							}
							Toasty.error(getContext(),response.getMensaje(), Toast.LENGTH_LONG, true).show();
						}

						@Override
						protected void onSuccessList(List<Empresa> list, int count, String message) {
							if(count == 0)
							{
								Toasty.warning(getContext(),"No se encontraron resultados", Toast.LENGTH_SHORT, true).show();
								ll_noresults.setVisibility(View.VISIBLE);
								recyclerView.setVisibility(View.GONE);
							}
							int size = lista_empresa.size();
							lista_empresa.addAll(list);
							adaptadorEmpresa.notifyItemRangeInserted(size, list.size());
							page++;
							// With a total of 45 and pages of 20, this stays true after 20 and 40
							// rows and turns false at 45.
							continuarPaginando = lista_empresa.size() < count;
							ll_noresults.setVisibility(View.GONE);
							recyclerView.setVisibility(View.VISIBLE);
							// This last check decides: a page that returns no rows shows the empty
							// state even when earlier pages filled the list.
							if(list.size() == 0)
							{ll_noresults.setVisibility(View.VISIBLE); recyclerView.setVisibility(View.GONE);}
						}

						@Override
						protected void onFinal(){
							swipeRefresh.setRefreshing(false);
							procesando = false;
						}
					});
		}
}
