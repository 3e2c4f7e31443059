/*
 * Supplies a RecyclerView with comment rows. Each row inflates item_notificacion and fills its
 * name and description text views from a Comentario's type and observations. The image view always
 * gets the same comment icon, so rows differ only in text. The adapter keeps the caller's list by
 * reference: swapItems replaces it and redraws every row, and getItemCount reads whichever list is
 * current.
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

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import mx.com.nornenor.city.Extras.Global;
import mx.com.nornenor.city.Fragment.FragmentComentarioLista;
import mx.com.nornenor.city.Model.Comentario;
import mx.com.nornenor.city.R;

public class AdaptadorComentario extends RecyclerView.Adapter<AdaptadorComentario.ViewHolder> {

    private List<Comentario> lista_comentarios;
    private Context context;
    private FragmentManager supportFragmentManager;
    FragmentComentarioLista fragmentComentarioLista;
    Activity activity;

    public AdaptadorComentario(Context context, List<Comentario> lista_comentarios,
                               FragmentManager supportFragmentManager, FragmentComentarioLista fcl, Activity activity) {
        this.lista_comentarios = lista_comentarios;
        this.context = context;
        this.supportFragmentManager = supportFragmentManager;
        this.fragmentComentarioLista = fcl;
        this.activity = activity;
    }


    /**
     * Replaces the list reference instead of copying the items. A null argument becomes an empty
     * list, so getItemCount returns 0 rather than failing. notifyDataSetChanged then rebinds every
     * visible row, since no finer-grained change events are computed.
     */
    public void swapItems(List<Comentario> items){
        if (items == null) {
            this.lista_comentarios = new ArrayList<>(0);
        } else {
            this.lista_comentarios = items;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_notificacion, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Comentario comentario = lista_comentarios.get(position);

        // Text binding has its own try, so a failure here is logged under "develop" and the image
        // block below still runs.
        try {
            holder.tv_nombre.setText(Global.capitalizeFirstLetter(comentario.getTipo()));
            holder.tv_descripcion.setText(comentario.getObservaciones());

        } catch (Exception ex) {
            Log.e("develop", "error: " + ex);
        }

        try {
            // thumbnail(0.5f) first shows a half-size version of the same drawable. If the load
            // fails, the nested error request shows the citysmall drawable instead.
            Glide.with(context).load(R.drawable.icon_coment).thumbnail(0.5f)
                    .error(
                            Glide.with(context).load(R.drawable.citysmall)
                    ).into(holder.imageView);

        } catch (Exception e){
            Log.e("Error", String.valueOf(e));
        }

    }

    @Override
    public int getItemCount() {
        return lista_comentarios.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tv_nombre, tv_descripcion, tv_fecha;
        public ImageView imageView;
        public CardView cv;
        public LinearLayout ll_hoy;

        public ViewHolder(View v) {
            super(v);

            // Each view is looked up once when the holder is created, then reused for every later
            // bind of this row.
            tv_nombre = v.findViewById(R.id.tv_nombre);
            tv_descripcion = v.findViewById(R.id.tv_descripcion);
            tv_fecha = v.findViewById(R.id.tv_fecha);
            imageView = v.findViewById(R.id.imageView);
            cv = v.findViewById(R.id.cv);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
