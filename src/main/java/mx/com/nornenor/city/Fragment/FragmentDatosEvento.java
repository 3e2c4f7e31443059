/*
 * Shows one event passed in the fragment arguments. onCreateView reads the Evento stored under the
 * key "eventoModel", fills the text views and creates the MapView. onStart then puts the event on
 * a Google map when both of its coordinates are nonzero, and tapping either date label opens the
 * calendar editor prefilled with the event. The Evento is kept in a field that onStart, the map
 * callback and the calendar handler all read, so it has to be set in onCreateView before the
 * fragment starts. The MapView lifecycle is driven by hand from onCreateView and onDestroyView.
 */
package mx.com.nornenor.city.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

import mx.com.nornenor.city.Extras.Global;
import mx.com.nornenor.city.Model.Evento;
import mx.com.nornenor.city.R;

public class FragmentDatosEvento extends Fragment {
    TextViewJustify txt_justify;
    TextView tv_titulo, tv_facebook, tv_whatsapp, tv_direccion, tv_fecha_inicio, tv_fecha_fin, tv_tipo_evento;
    private MapView mMapView;
    /**
     * Set only from the arguments bundle; onStart, the map-ready callback and addEventToCalendar
     * all read it later.
     */
    private Evento eventoModel;
    /**
     * Filled by the map-ready callback, so it stays null until the asynchronous map load finishes.
     */
    private GoogleMap googleMap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_datos_evento, container, false);
        txt_justify = view.findViewById(R.id.txt_justify);
        tv_titulo = view.findViewById(R.id.tv_titulo);
        tv_facebook = view.findViewById(R.id.tv_fb);
        tv_whatsapp = view.findViewById(R.id.tv_whatsapp);
        mMapView = view.findViewById(R.id.gMap_view);
        tv_direccion = view.findViewById(R.id.tv_direccion);
        tv_tipo_evento = view.findViewById(R.id.tv_tipo_evento);
        tv_fecha_inicio = view.findViewById(R.id.tv_fecha_inicio);
        tv_fecha_fin = view.findViewById(R.id.tv_fecha_fin);
        // Any failure here is only logged, so the fragment still shows, with blank fields. A
        // missing arguments bundle is one such failure, since calling getSerializable on null
        // throws a NullPointerException.
        try {
            if (getArguments().getSerializable("eventoModel") != null) {
                eventoModel = (Evento) getArguments().getSerializable("eventoModel");
                tv_titulo.setText(eventoModel.getTitulo());
                txt_justify.setText(eventoModel.getDescripcion());
                tv_direccion.setText(eventoModel.getDireccion());
                tv_fecha_inicio.setText(eventoModel.getFecha_inicio());
                tv_fecha_fin.setText(eventoModel.getFecha_fin());
                tv_tipo_evento.setText(Global.capitalizeFirstLetter(eventoModel.getTipo()));
                // The MapView is created and resumed by hand, and only when an event was supplied.
                mMapView.onCreate(savedInstanceState);
                mMapView.onResume();
            }
        }catch (Exception ex)
        {
            Log.e("error",String.valueOf(ex));
        }
        // Both date labels start the same calendar insert. The time comes from the event's
        // original start string, not from the text shown in the label.
        tv_fecha_inicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEventToCalendar(getActivity());
            }
        });
        tv_fecha_fin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addEventToCalendar(getActivity());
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
        // A zero latitude or longitude counts as no location, so the map is requested only when
        // both are set. This check runs on every start, which is why the map callback clears old
        // markers.
        if(eventoModel.getLatitud()!=0 && eventoModel.getLongitud()!=0){
            try{
                mMapView.setVisibility(View.VISIBLE);
                initMaps();
            }catch(Exception e) {
                Log.e("develop", "Error: " + e.getMessage());
            }
        }
    }


    public void initMaps(){
        try {
            // An initialization error is printed and the map request still goes ahead.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mMapView.getMapAsync(new OnMapReadyCallback() {
                // Fallback coordinates, used for whichever value the event leaves at zero. The
                // check in onStart means both are normally replaced by the event's own
                // coordinates.
                Double latitude = 20.96737;
                Double longitud = -89.592586;

                @Override
                public void onMapReady(GoogleMap mMap) {
                    googleMap = mMap;
                    googleMap.getUiSettings().setCompassEnabled(true);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                    googleMap.getUiSettings().setRotateGesturesEnabled(true);

                    if (eventoModel.getLatitud() != 0) {
                        latitude = (double) eventoModel.getLatitud();
                    }
                    if (eventoModel.getLongitud() != 0) {
                        longitud = (double) eventoModel.getLongitud();
                    }
                    LatLng posicion = new LatLng(latitude, longitud);
                    // onStart asks for the map on every start; clearing it keeps a single marker.
                    googleMap.clear();
                    googleMap.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW))
                            .position(posicion)
                            .title(eventoModel.getTitulo()));

                    // Centres the camera on the marker at zoom 15, animating from wherever the
                    // map's camera currently is.
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(posicion).zoom(15).build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            });

        }catch (Exception ex){
            Log.e("error",String.valueOf(ex));
        }
    }

    /* AGREGAR EVENTO AL CALENDARIO */
    private void addEventToCalendar(Activity activity) {
        Calendar calendarioEvento = Calendar.getInstance();
        Calendar calendarioServidor =Calendar.getInstance();
        Log.i("fechaServer-Java",eventoModel.getFecha_inicio_original()+"");
        try {

            calendarioServidor.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(eventoModel.getFecha_inicio_original()));
            Log.i("fechaServer-Java", "year: "+calendarioServidor.get(Calendar.YEAR));
            Log.i("fechaServer-Java", "month: "+calendarioServidor.get(Calendar.MONTH));
            Log.i("fechaServer-Java", "day: "+calendarioServidor.get(Calendar.DAY_OF_MONTH));
            // Only day, month, year, hour and minute are copied into a Calendar built from the
            // current moment. Seconds and milliseconds therefore keep the values of now: a server
            // time of 18:30:00 gives a begin time at 18:30 plus whatever seconds the clock showed.
            calendarioEvento.set(Calendar.DAY_OF_MONTH,calendarioServidor.get(Calendar.DAY_OF_MONTH));
            calendarioEvento.set(Calendar.MONTH,calendarioServidor.get(Calendar.MONTH));
            calendarioEvento.set(Calendar.YEAR,calendarioServidor.get(Calendar.YEAR));
            calendarioEvento.set(Calendar.HOUR_OF_DAY,calendarioServidor.get(Calendar.HOUR_OF_DAY));
            calendarioEvento.set(Calendar.MINUTE,calendarioServidor.get(Calendar.MINUTE));

            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendarioEvento.getTimeInMillis());
            // The end is the begin time plus 60 * 60 * 1000 = 3,600,000 ms, which is one hour
            // later.
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarioEvento.getTimeInMillis() + 60 * 60 * 1000);
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
            // An RFC 2445 duration: the same hour as the end time.
            intent.putExtra(CalendarContract.Events.DURATION, "P3600S");
            intent.putExtra(CalendarContract.Events.HAS_ALARM, true);
            intent.putExtra(CalendarContract.Events.TITLE, eventoModel.getTitulo());
            intent.putExtra(CalendarContract.Events.DESCRIPTION, eventoModel.getDescripcion());
            // Starts through the activity passed in by the click listener. That activity is
            // getActivity() at the moment of the tap.
            activity.startActivity(intent);
        }catch (Exception ex)
        {
            Log.e("error","TimeStamp: "+ex);
        }
    }


}
