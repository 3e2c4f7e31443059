/*
 * Shows one event's detail screen. It reads an event id from the launching intent and fetches that
 * event from the API. It then fills a collapsing toolbar with the title and main image and builds
 * two tabs, general data and gallery. The fetched Evento is kept in eventoModel, which both the
 * toolbar click handler and the pager adapter read, so the tabs are created only in the success
 * callback, after that field is set. Tapping the toolbar opens DialogSingleImage with the image
 * name and title.
 */
package mx.com.nornenor.city;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import mx.com.nornenor.city.Dialog.DialogSingleImage;
import mx.com.nornenor.city.Fragment.FragmentDatosEvento;
import mx.com.nornenor.city.Fragment.FragmentGaleriaEvento;
import mx.com.nornenor.city.Model.Evento;
import mx.com.nornenor.city.Rest.ApiManager;
import mx.com.nornenor.city.Rest.Base.ErrorResponse;
import mx.com.nornenor.city.Rest.Base.MyCallBack;
import mx.com.nornenor.city.Rest.Base.ResponseObject;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

public class SingleEvento extends AppCompatActivity {

    /**
     * Application context rather than the activity, used for the API manager and error toasts.
     */
    private Context mContext;
    /**
     * Null until the fetch succeeds. It must be set before the pager is built, because addFragment
     * serializes it into each tab's arguments.
     */
    private Evento eventoModel;
    private TabLayout pestanas;
    private ViewPager mViewPager;
    private ImageView img_single;
    private String imagenServer;
    private AppBarLayout appBar;
    private int eventoId;

    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs_single);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mContext = getApplicationContext();
        img_single = findViewById(R.id.img_single);
        collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        progressBar = findViewById(R.id.progressBar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        mViewPager = findViewById(R.id.pager);

        TabLayout tabs = findViewById(R.id.tabs);
        // The tabs are bound to the pager now, but they stay empty until setupViewPager assigns an
        // adapter after the data arrives.
        tabs.setupWithViewPager(mViewPager);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        // getInt returns 0 when the key is absent. An intent without eventoId therefore skips the
        // fetch, leaving the progress bar showing and the pager empty.
        eventoId = getIntent().getExtras().getInt("eventoId");

        if (eventoId != 0) buscar_informacion(true);

        collapsingToolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the event may not be loaded yet
                if (eventoModel != null && eventoModel.getImagen_principal() != null) {
                    Bundle args = new Bundle();
                    // Passes the stored file name, not the prefixed address kept in imagenServer.
                    args.putString("imagen", eventoModel.getImagen_principal());
                    args.putString("nombre", eventoModel.getTitulo());

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    DialogSingleImage fragment = DialogSingleImage.newInstance();
                    fragment.setArguments(args);
                    fragment.show(transaction, "singleImage");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                Log.i("ActionBar", "Atrás!");
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupViewPager(ViewPager viewPager) {
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FragmentDatosEvento(), "General");
        adapter.addFragment(new FragmentGaleriaEvento(),getString(R.string.titulo_tab_galeria));
        viewPager.setAdapter(adapter);
    }

    /**
     * Enqueues an asynchronous request for eventoId. Its results arrive in the callback's
     * onSuccess or onError.
     */
    public void buscar_informacion(Boolean showProgress) {

        ApiManager.getInstance(mContext).getEvento().getSingle(eventoId).enqueue(new MyCallBack<ResponseObject<Evento>, Evento>() {

            @Override
            protected void onSuccess(Evento eventoObjeto, String message) {
                eventoModel = eventoObjeto;

                // A null file name gives a null address, and Glide then shows the citysmall
                // drawable from the error request.
                imagenServer = eventoObjeto.getImagen_principal()!=null?
                                "http://api.backend.example/public/" + eventoObjeto.getImagen_principal():
                                null;


                // All view updates share one try. An exception at any step skips the later ones,
                // including hiding the progress bar and building the tabs, and is only logged.
                try {
                    collapsingToolbarLayout.setTitle(eventoObjeto.getTitulo());
                    Glide.with(getApplicationContext()).load(imagenServer).
                            error(
                                    Glide.with(getApplicationContext()).load(R.drawable.citysmall)
                            ).into(img_single);

                    progressBar.setVisibility(View.GONE);

                    // The pager is built here and not in onCreate, because the tab fragments need
                    // eventoModel in their arguments and it only exists now.
                    setupViewPager(mViewPager);

                } catch (Exception ex) {
                    Log.w("Error", ex);
                }
            }

            @Override
            protected void onError(ErrorResponse error) {
                // On failure only a toast with the server's message is shown. The progress bar
                // stays visible and no tabs are created.
                Toasty.error(mContext, error.getMensaje(), Toast.LENGTH_LONG, true).show();
            }

            @Override
            protected void onFinal() {
            }


        });
    }

    @Override
    public void onBackPressed() {
        try {
            // Back simply closes this screen; any exception from finishing is logged.
            this.finish();
        } catch (Exception e){
            Log.e("Error", String.valueOf(e));
        }
    }

    /**
     * Keeps fragments and tab titles in two parallel lists indexed by pager position. addFragment
     * appends to both together, so index 0 is "General" and index 1 is the gallery.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            // Each fragment gets a fresh Bundle holding eventoModel as a Serializable under
            // "eventoModel". The value is captured when the fragment is added, so the tabs see the
            // model as it was at setup time.
            Bundle args = new Bundle();
            args.putSerializable("eventoModel", eventoModel);
            fragment.setArguments(args);

            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }
}
