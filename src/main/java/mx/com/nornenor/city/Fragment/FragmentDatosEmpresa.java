/*
 * Detail screen for a business whose fields come from the fragment arguments: name, Facebook,
 * phone, description, address and coordinates. Texts are set in onCreateView, and tapping the
 * phone row opens the dialer with that number. The MapView is created and resumed with the view
 * and paused and destroyed in onDestroyView; onStart shows it and calls initMaps only when both
 * latitude and longitude are non-zero, and initMaps places a yellow marker there and zooms the
 * camera to it.
 */
package mx.com.nornenor.city.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import icegroup.textviewjustify.TextViewJustify;

import mx.com.nornenor.city.R;

public class FragmentDatosEmpresa extends Fragment {

    TextViewJustify txt_justify;
    TextView tv_titulo, tv_facebook, tv_whatsapp, tv_direccion, tv_tipo_evento;
    LinearLayout ll_facebook, ll_celular, llCelular;

    private MapView mMapView;
    private GoogleMap googleMap;


    public FragmentDatosEmpresa(){
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_single_datos, container,false);

        txt_justify = view.findViewById(R.id.txt_justify);
        tv_titulo = view.findViewById(R.id.tv_titulo);
        tv_facebook = view.findViewById(R.id.tv_fb);
        tv_whatsapp = view.findViewById(R.id.tv_whatsapp);
        tv_direccion = view.findViewById(R.id.tv_direccion);
        ll_facebook = view.findViewById(R.id.ll_facebook);
        ll_celular = view.findViewById(R.id.ll_celular);
        tv_tipo_evento = view.findViewById(R.id.tv_tipo_evento);

        mMapView = view.findViewById(R.id.gMap_view);

        // Same view id as ll_celular, so both fields point at one row.
        llCelular = view.findViewById(R.id.ll_celular);

        try{

            // getString returns null for an absent key; the exception that follows is caught at
            // the end of the block, and every step after it in the block is skipped.
            if(!getArguments().getString("nombre").isEmpty()){
                tv_titulo.setText(getArguments().getString("nombre"));
            }

            if(!getArguments().getString("facebook").isEmpty()){
                tv_facebook.setText(getArguments().getString("facebook"));
            }

            if(!getArguments().getString("celular").isEmpty()){
                tv_whatsapp.setText(getArguments().getString("celular"));
            }

            if(!getArguments().getString("descripcion").isEmpty()){
                txt_justify.setText(getArguments().getString("descripcion"));
            }

            if(!getArguments().getString("direccion").isEmpty()){
                tv_direccion.setText(getArguments().getString("direccion"));
            }

            // Both branches create and resume the MapView, so it is live whatever the coordinates;
            // onStart decides whether it is shown.
            if(getArguments().getFloat("latitud") != 0f && getArguments().getFloat("longitud")!=0f){
                mMapView.onCreate(savedInstanceState);

                mMapView.onResume();
            }else{
                mMapView.onCreate(savedInstanceState);

                mMapView.onResume();
            }
        }catch (Exception e){
            Log.e("error", String.valueOf(e));
        }


        llCelular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+getArguments().getString("celular")));
                startActivity(intent);
            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        // The MapView was created and resumed with the view, and goes with it.
        mMapView.onPause();
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Bundle.getFloat gives 0 for an absent key, so missing coordinates, or either one exactly
        // 0, hide the map; latitud 19.5 with longitud 0 hides it.
        if(getArguments().getFloat("latitud") != 0f && getArguments().getFloat("longitud")!=0f){
            try{
                mMapView.setVisibility(View.VISIBLE);
                initMaps();
            }catch(Exception e){
                Log.e("develop","Error: "+e.getMessage());
            }

        }else{
            mMapView.setVisibility(View.GONE);
        }
    }

    public void initMaps(){

        try {
            // A failure here is only printed; the map request below still runs.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            // The map arrives asynchronously in onMapReady, which reads the arguments again at
            // that time.
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap mMap) {

                    // Fallback for a zero latitude or longitude; when reached from onStart both
                    // values are non-zero, so the fallback is not used on that path.
                    Double CampecheLatitud = 21.296727113311302;
                    Double CampecheLongitud = -88.27019373016356;

                    googleMap = mMap;

                    googleMap.getUiSettings().setCompassEnabled(true);

                    googleMap.getUiSettings().setMyLocationButtonEnabled(true);

                    googleMap.getUiSettings().setRotateGesturesEnabled(true);

                    // Updates the location and zoom of the MapView
                    // For dropping a marker at a point on the Map
                    Double latitud = CampecheLatitud, longitud = CampecheLongitud;
                    if(getArguments().getFloat("latitud") != 0f){
                        // The float argument is widened to double for LatLng.
                        latitud = Double.valueOf(getArguments().getFloat("latitud"));
                    }

                    if(getArguments().getFloat("longitud")!=0f){
                        longitud = Double.valueOf(getArguments().getFloat("longitud"));
                    }

                    LatLng posicion = new LatLng(latitud, longitud);
                    // onStart asks for the map on every start; clearing it keeps a single marker.
                    googleMap.clear();
                    googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)).position(posicion).title(getArguments().getString("nombre")));

                    // Zoom 15 centred on the marker, animated from the current camera position.
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(posicion).zoom(15).build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            });
        }catch (Exception e){
            Log.e("error", String.valueOf(e));
        }


    }
}
