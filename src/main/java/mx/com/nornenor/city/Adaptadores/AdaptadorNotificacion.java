/*
 * RecyclerView adapter that lists Notificacion objects as cards. onCreateViewHolder inflates
 * item_notificacion, and onBindViewHolder writes each notification's title and description.
 * swapItems replaces the list and rebinds everything. Each ViewHolder registers itself as the row
 * click listener, but its onClick body performs no action.
 */
package mx.com.nornenor.city.Adaptadores;

import android.app.Activity;
import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

import mx.com.nornenor.city.Fragment.FragmentNotificacion;
import mx.com.nornenor.city.Model.Notificacion;
import mx.com.nornenor.city.R;

//  ----  Clase Adaptador para mostrar Notificaciones en un CardView ----
public class AdaptadorNotificacion extends
        RecyclerView.Adapter<AdaptadorNotificacion.ViewHolder> {
    /**
     * Read by onBindViewHolder and getItemCount. Replace it through swapItems so the RecyclerView
     * is notified.
     */
    private List<Notificacion> lista_notificaciones;
    private Context context;

    FragmentNotificacion fragmentNotificacion;

    Activity activity;
    private FragmentManager supportFragmentManager;


    public AdaptadorNotificacion(Context context, List<Notificacion> lista_notificaciones, FragmentManager supportFragmentManager, FragmentNotificacion fragmentNotificacion, Activity activity) {
        this.lista_notificaciones = lista_notificaciones;
        this.context = context;
        this.supportFragmentManager = supportFragmentManager;
        this.fragmentNotificacion = fragmentNotificacion;
        this.activity = activity;

    }

    /**
     * Null turns into an empty list so getItemCount can't fail. A non-null list is stored by
     * reference, not copied.
     */
    public void swapItems(List<Notificacion> lista) {
        if (lista == null) {
            lista_notificaciones = new ArrayList<>(0);
        } else {
            lista_notificaciones = lista;
        }
        // Rebinds every visible row, since no change details are computed.
        notifyDataSetChanged();
    }

    // Aquí creamos la View de cada celda del RecyclerView
    @Override
    public AdaptadorNotificacion.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notificacion, parent, false);
        return new AdaptadorNotificacion.ViewHolder(view);
    }

    // Asignamos los datos de cada notificación a su celda.
    @Override
    public void onBindViewHolder(final AdaptadorNotificacion.ViewHolder holder, final int position) {
        // Fetched outside the try, so a bad position throws instead of being logged.
        final Notificacion notificacion = lista_notificaciones.get(position);
        // Only the title and description are bound. A failure in either is logged and the row
        // stays as it was.
        try {
            //asignamos valor del nombre a la celda
            holder.tv_nombre.setText(notificacion.getTitulo());
            holder.tv_descripcion.setText(notificacion.getDescripcion());

        } catch (Exception ex) {
            Log.e("develop", "error: " + ex);
        }
    }

    @Override
    public int getItemCount() {
        // Always reflects the list most recently set by the constructor or swapItems.
        return lista_notificaciones.size();
    }

    // Creamos un ViewHolder para darle una celda a cada elemento de la lista
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_nombre;
        public TextView tv_descripcion;
        public TextView tv_fecha;
        public ImageView imageView;
        public CardView cv;
        public LinearLayout ll_hoy;

        /**
         * Looks up the cell's views once, when the holder is created, so binding doesn't search
         * the layout again.
         */
        public ViewHolder(View v) {
            super(v);
            tv_nombre = v.findViewById(R.id.tv_nombre);
            tv_descripcion = v.findViewById(R.id.tv_descripcion);
            tv_fecha = v.findViewById(R.id.tv_fecha);
            imageView = v.findViewById(R.id.imageView);
            cv = v.findViewById(R.id.cv);

            // Every row routes its taps to onClick below.
            v.setOnClickListener(this);
        }

        /**
         * Called on each row tap; its body is empty, so the tap has no effect.
         */
        @Override
        public void onClick(View view) {
        }
    }

}
