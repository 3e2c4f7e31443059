/*
 * Opens from an intent with a business id, fetches that business asynchronously and fills the
 * screen only when the reply arrives. First the collapsing header gets its title and image, then a
 * two-tab ViewPager is built from the loaded data. empresaModel stays null until the fetch
 * succeeds, so the header's tap handler and setupViewPager both depend on that order. An error
 * reply shows the server's message as a toast and leaves the progress bar and the empty tabs in
 * place.
 */
package mx.com.nornenor.city;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import es.dmoral.toasty.Toasty;

import mx.com.nornenor.city.Dialog.DialogSingleImage;
import mx.com.nornenor.city.Extras.Constantes;
import mx.com.nornenor.city.Fragment.FragmentDatosEmpresa;
import mx.com.nornenor.city.Fragment.FragmentGaleriaEmpresa;
import mx.com.nornenor.city.Model.Empresa;
import mx.com.nornenor.city.Rest.ApiManager;
import mx.com.nornenor.city.Rest.Base.ErrorResponse;
import mx.com.nornenor.city.Rest.Base.MyCallBack;
import mx.com.nornenor.city.Rest.Base.ResponseObject;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

/**
 * Screen for one business, SingleEvento's twin: loads the business by the "empresaId" extra, then
 * shows its name and main image in the header and the tabs General and Galería.
 */
public class SingleEmpresa extends AppCompatActivity {

    /**
     * Set only in onSuccess; it is null before the reply arrives and after an error.
     */
    private Empresa empresaModel;
    /**
     * 0 means no id was passed, and then nothing is fetched.
     */
    private int empresaId;
    private ViewPager mViewPager;
    private ImageView img_single;
    private ProgressBar progressBar;
    private CollapsingToolbarLayout collapsingToolbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs_single);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected by finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        img_single = findViewById(R.id.img_single);
        progressBar = findViewById(R.id.progressBar);
        collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        mViewPager = findViewById(R.id.pager);
        TabLayout tabs = findViewById(R.id.tabs);
        // The tabs are attached before the pager has an adapter; they take their titles from it
        // once setupViewPager sets one.
        tabs.setupWithViewPager(mViewPager);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        empresaId = getIntent().getIntExtra("empresaId", 0);
        // With an id of 0 nothing loads, and the progress bar keeps showing.
        if (empresaId != 0) buscar_informacion();

        // Clicking the header opens the main image full screen with the name as its caption.
        collapsingToolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the business may not be loaded yet
                if (empresaModel != null && empresaModel.getImagen_principal() != null) {
                    Bundle args = new Bundle();
                    args.putString("imagen", empresaModel.getImagen_principal());
                    args.putString("nombre", empresaModel.getNombre());
                    DialogSingleImage fragment = DialogSingleImage.newInstance();
                    fragment.setArguments(args);
                    fragment.show(getSupportFragmentManager().beginTransaction(), "singleImage");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish returns to whatever screen started this one.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void buscar_informacion() {
        // MyCallBack hands over either the unwrapped Empresa with the server message, or an
        // ErrorResponse.
        ApiManager.getInstance(this).getSingle().getSingle(empresaId).enqueue(new MyCallBack<ResponseObject<Empresa>, Empresa>() {
            @Override
            protected void onSuccess(Empresa empresa, String message) {
                empresaModel = empresa;
                collapsingToolbarLayout.setTitle(empresa.getNombre());
                // Loading null instead of the bare folder path keeps a missing image from becoming
                // a request for the folder itself; the error request supplies citysmall when
                // loading fails.
                String imagen = empresa.getImagen_principal() != null ? Constantes.CARPETA_IMAGENES + empresa.getImagen_principal() : null;
                // Tied to the application context, so the load is not tied to this activity's
                // lifecycle.
                Glide.with(getApplicationContext()).load(imagen)
                        .error(Glide.with(getApplicationContext()).load(R.drawable.citysmall))
                        .into(img_single);
                // Hidden only on success; an error leaves it visible.
                progressBar.setVisibility(View.GONE);
                // Reads empresaModel, so it has to run after the assignment above.
                setupViewPager();
            }

            @Override
            protected void onError(ErrorResponse error) {
                // The toast shows the server's message for the failure, for example when no record
                // has the requested id.
                Toasty.error(SingleEmpresa.this, error.getMensaje(), Toast.LENGTH_LONG, true).show();
            }
        });
    }

    private void setupViewPager() {
        Bundle datos = new Bundle();
        // The General tab gets plain values rather than the model; latitud and longitud travel as
        // floats and are 0 when the business has no position.
        datos.putString("nombre", empresaModel.getNombre());
        datos.putString("facebook", empresaModel.getFacebook());
        datos.putString("celular", empresaModel.getCelular());
        datos.putString("descripcion", empresaModel.getDescripcion());
        datos.putString("direccion", empresaModel.getDireccion());
        datos.putFloat("latitud", empresaModel.getLatitud());
        datos.putFloat("longitud", empresaModel.getLongitud());
        final Fragment general = new FragmentDatosEmpresa();
        general.setArguments(datos);

        Bundle galeria = new Bundle();
        // The gallery tab gets only the id and loads its own images.
        galeria.putInt("id", empresaModel.getId());
        final Fragment fragmentGaleria = new FragmentGaleriaEmpresa();
        fragmentGaleria.setArguments(galeria);

        // Tab titles in page order; getCount follows this array, so adding a tab means adding a
        // title and a case in getItem.
        final String[] titulos = {"General", getString(R.string.titulo_tab_galeria)};
        // Both fragments are built once above and handed out by position; the adapter keeps the
        // pages in the activity's fragment manager.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the gallery; with two titles, only 0 and 1
                // occur.
                return position == 0 ? general : fragmentGaleria;
            }

            @Override
            public int getCount() {
                return titulos.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titulos[position];
            }
        });
    }
}
