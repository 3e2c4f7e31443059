/*
 * RecyclerView adapter that shows a list of Evento objects as cards. onCreateViewHolder inflates
 * item_evento, and onBindViewHolder fills in the title, description, start date, the "today" panel
 * and a Glide-loaded image. Each ViewHolder wires two clicks: tapping the card opens SingleEvento
 * with the event id, and tapping the today panel sends a calendar edit intent built from the
 * event's raw start date. Binding, counting and both click handlers all read the same list, and
 * swapItems replaces it and triggers a full rebind.
 */
package mx.com.nornenor.city.Adaptadores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mx.com.nornenor.city.Extras.Constantes;
import mx.com.nornenor.city.Fragment.FragmentEvento;
import mx.com.nornenor.city.Model.Evento;
import mx.com.nornenor.city.R;
import mx.com.nornenor.city.SingleEvento;

//  ---- Clase Adaptador para mostrar Eventos en un CardView ----
public class AdaptadorEvento extends
        RecyclerView.Adapter<AdaptadorEvento.ViewHolder> {
    /**
     * Backs every position. Positions from getAdapterPosition index straight into it, so replace
     * it through swapItems, which calls notifyDataSetChanged, to keep the RecyclerView in step
     * with its contents.
     */
    private List<Evento> lista_eventos;
    private Context context;

    FragmentEvento fragmentEvento;

    Activity activity;
    private FragmentManager supportFragmentManager;


    public AdaptadorEvento(Context context, List<Evento> lista_eventos, FragmentManager supportFragmentManager, FragmentEvento fragmentEvento, Activity activity) {
        this.lista_eventos = lista_eventos;
        this.context = context;
        this.supportFragmentManager = supportFragmentManager;
        this.fragmentEvento = fragmentEvento;
        this.activity = activity;

    }

    /**
     * A null argument becomes an empty list, so getItemCount never dereferences null. Any other
     * list is kept by reference, not copied, so later changes the caller makes to it reach the
     * screen only after another notify.
     */
    public void swapItems(List<Evento> lista) {
        if (lista == null) {
            lista_eventos = new ArrayList<>(0);
        } else {
            lista_eventos = lista;
        }
        // No per-item diff is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    // Aquí creamos la View de cada celda del RecyclerView
    @Override
    public AdaptadorEvento.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_evento, parent, false);
        return new AdaptadorEvento.ViewHolder(view);
    }

    // Asignamos los datos de cada evento a su celda.
    @Override
    public void onBindViewHolder(final AdaptadorEvento.ViewHolder holder, final int position) {
        // This lookup sits outside the try, so an out-of-range position throws instead of being
        // logged.
        final Evento evento = lista_eventos.get(position);
        // A failing text field is only logged, and the separate image block below still runs.
        try {
            //asignamos valor del nombre a la celda
            Log.w("develop", "Nombre: " + evento.getTitulo());

            holder.tv_nombre.setText(evento.getTitulo());
            holder.tv_descripcion.setText(evento.getDescripcion());
            holder.tv_fecha.setText(evento.getFecha_inicio());

            // Both branches set visibility because a recycled holder keeps the panel state of the
            // event it showed before.
            if(evento.isEs_hoy()){
                //  Sí el evento se hará hoy, entonces mostramos el botón "HOY"
                holder.ll_hoy.setVisibility(View.VISIBLE);
            } else {
                //  Sí el evento no se hará hoy, entonces ocultamos el botón "HOY"
                holder.ll_hoy.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            Log.e("develop", "error: " + ex);
        }

        // Kept apart from the text block so a broken image field can't stop the text from being
        // shown, and the reverse.
        try {
            // Stays null when the event has no main image. If getImagen_principal returns null,
            // isEmpty throws, the exception is caught below and no image request is made.
            String imagen = null;
            if (!evento.getImagen_principal().isEmpty()) {
                imagen = Constantes.CARPETA_IMAGENES + evento.getImagen_principal();
            }
            Log.w("develop", "imagen: " + imagen);

            // thumbnail(0.5f) first shows a half-size version while the full image loads. Any
            // failure falls back to the citysmall drawable.
            Glide.with(context)
                    .load(imagen)
                    .thumbnail(0.5f)
                    .error(Glide.with(context).load(R.drawable.citysmall))
                    .into(holder.imageView);


        } catch (Exception ex) {
            Log.e("Error", String.valueOf(ex));
        }
    }

    @Override
    public int getItemCount() {
        return lista_eventos.size();
    }

    // Creamos un ViewHolder para darle una celda a cada elemento de la lista
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_nombre;
        public TextView tv_descripcion;
        public TextView tv_fecha;
        public ImageView imageView;
        public CardView cv;
        public LinearLayout ll_hoy;

        public ViewHolder(View v) {
            super(v);
            tv_nombre = v.findViewById(R.id.tv_nombre);
            tv_descripcion = v.findViewById(R.id.tv_descripcion);
            tv_fecha = v.findViewById(R.id.tv_fecha);
            imageView = v.findViewById(R.id.imageView);
            ll_hoy = v.findViewById(R.id.ll_hoy);
            cv = v.findViewById(R.id.cv);

            // A tap anywhere on the row goes to onClick below, which opens the detail screen.
            v.setOnClickListener(this);

            // The today panel gets its own listener, so a tap on it goes to the calendar action
            // rather than to the row's detail screen.
            ll_hoy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewHolder holder = ViewHolder.this; //  Instancia del ViewHolder
                    // The position is read at tap time, not bind time, so it stays correct after
                    // items move. NO_POSITION, which occurs while a layout is pending, is ignored.
                    int position = holder.getAdapterPosition(); //  Obtener el id
                    if (position != RecyclerView.NO_POSITION) {
                        addEventToCalendar(activity, lista_eventos.get(position));
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            int posicion = getAdapterPosition();
            if (posicion != RecyclerView.NO_POSITION) {
                Intent intent = new Intent(context, SingleEvento.class);
                // Only the id is passed. The key "eventoId" must match the one SingleEvento reads.
                intent.putExtra("eventoId", lista_eventos.get(posicion).getId());
                context.startActivity(intent);
            }
        }
    }

    //  ---- Función para agregar un evento al calendario ----
    private void addEventToCalendar(Activity activity, Evento evento){
        // timeFECHA receives the parsed server date, while beginTime starts at the current moment
        // and gets only day, month, year, hour and minute copied in. Its seconds and milliseconds
        // therefore remain those of the moment of the tap.
        Calendar timeFECHA = Calendar.getInstance(), beginTime = Calendar.getInstance();
        Log.i("fechaServer-Java", "" + evento.getFecha_inicio_original());

        //  ---- convertimos los datos a objetos de calendario ----
        try {
            // The pattern is read in the device's default time zone. A string that doesn't match
            // throws ParseException, which is caught below, so no intent is sent.
            timeFECHA.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(evento.getFecha_inicio_original()));

            Log.i("fechaServer-Java", "year: " + timeFECHA.get(Calendar.YEAR));
            Log.i("fechaServer-Java", "month: " + timeFECHA.get(Calendar.MONTH));
            Log.i("fechaServer-Java", "day: " + timeFECHA.get(Calendar.DAY_OF_MONTH));

            beginTime.set(Calendar.DAY_OF_MONTH, timeFECHA.get(Calendar.DAY_OF_MONTH));
            // Both calendars use the same 0-based MONTH, so the value is copied as is with no
            // adjustment.
            beginTime.set(Calendar.MONTH, timeFECHA.get(Calendar.MONTH));  //  Los meses empiezan en 0
            beginTime.set(Calendar.YEAR, timeFECHA.get(Calendar.YEAR));
            beginTime.set(Calendar.HOUR_OF_DAY, timeFECHA.get(Calendar.HOUR_OF_DAY));
            beginTime.set(Calendar.MINUTE, timeFECHA.get(Calendar.MINUTE));

            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis());
            // End = begin + 60 × 60 × 1000 = 3,600,000 ms, so the event lasts one hour.
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, beginTime.getTimeInMillis() + 60 * 60 * 1000);
            intent.putExtra(CalendarContract.Events.ALL_DAY, false);
            // An RFC 2445 duration: the same hour as the end time.
            intent.putExtra(CalendarContract.Events.DURATION, "P3600S");
            intent.putExtra(CalendarContract.Events.HAS_ALARM, true);
            intent.putExtra(CalendarContract.Events.TITLE, evento.getTitulo());
            intent.putExtra(CalendarContract.Events.DESCRIPTION, evento.getDescripcion());
            // If no app handles this intent, startActivity throws, and the catch below logs it.
            activity.startActivity(intent);

        }catch (Exception e){
            // Parse errors and launch errors both end here, so the user gets no feedback and only
            // the log shows what went wrong.
            Log.e("error", "TimeStamp: " + e);
        }
    }

}
