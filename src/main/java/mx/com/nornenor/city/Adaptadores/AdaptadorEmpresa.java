/*
 * Lists companies in a RecyclerView using item_secundario rows, each showing an Empresa's name,
 * description and a remote main image. Tapping any row opens SingleEmpresa for that company's id.
 * The list field is shared by binding, item counting and the click handler, and swapItems replaces
 * it as a whole.
 */
package mx.com.nornenor.city.Adaptadores;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import mx.com.nornenor.city.Fragment.FragmentEmpresa;
import mx.com.nornenor.city.Model.Empresa;
import mx.com.nornenor.city.R;
import mx.com.nornenor.city.SingleEmpresa;

public class AdaptadorEmpresa extends RecyclerView.Adapter<AdaptadorEmpresa.ViewHolder> {

    private List<Empresa> lista_empresas;
    private Context context;
    private FragmentManager supportFragmentManager;
    FragmentEmpresa fragmentEmpresa;

    public AdaptadorEmpresa(Context context, List<Empresa> lista_empresas, FragmentManager supportFragmentManager, FragmentEmpresa fe) {
        this.lista_empresas = lista_empresas;
        this.context = context;
        this.supportFragmentManager = supportFragmentManager;
        this.fragmentEmpresa = fe;
    }

    /**
     * Replaces the list reference. A null argument becomes an empty list, so getItemCount returns
     * 0 instead of failing. Every row is then redrawn.
     */
    public void swapItems(List<Empresa> items){
        if (items == null) {
            this.lista_empresas = new ArrayList<>(0);
        } else {
            this.lista_empresas = items;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_secundario, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Empresa empresa = lista_empresas.get(position);

        // Text binding and image loading sit in separate try blocks, so an error in one is logged
        // without skipping the other.
        try {
            Log.w("develop", "Nombre: " + empresa.getNombre());
            holder.tv_nombre.setText(empresa.getNombre());
            holder.tv_descripcion.setText(empresa.getDescripcion());

        } catch (Exception ex) {
            Log.e("develop", "error: " + ex);
        }

        try {
            // The stored file name is prefixed with the server's public folder. An empty name
            // yields null, so Glide shows the citysmall drawable from the error request;
            // thumbnail(0.5f) shows a half-size preview first.
            String imagen = !empresa.getImagen_principal().isEmpty() ?
                    "http://api.backend.example/public/" + empresa.getImagen_principal() : null;

            Log.w("develop", "imagen: " + imagen);
            Glide.with(context).load(imagen).thumbnail(0.5f)
                    .error(
                            Glide.with(context).load(R.drawable.citysmall)
                    ).into(holder.imageView);

        } catch (Exception e){
            Log.e("Error", String.valueOf(e));
        }

    }


    @Override
    public int getItemCount() {
        return lista_empresas.size();}

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tv_nombre;
        public ImageView imageView;
        public CardView cv;
        public TextView tv_numero, tv_descripcion;
        public ImageView bi_favorito;

        public ViewHolder(View v) {
            super(v);
            tv_nombre = v.findViewById(R.id.tv_nombre);
            tv_descripcion = v.findViewById(R.id.tv_descripcion);
            imageView = v.findViewById(R.id.imageView);
            cv = v.findViewById(R.id.cv);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps that arrive while the row has no adapter position (removal, or a pending
            // relayout after a swap) are ignored.
            int position = getAdapterPosition();

            if(position != RecyclerView.NO_POSITION){
                // Every row opens the same screen. The id goes under "empresaId", the key the
                // detail screen is expected to read.
                Intent intent = new Intent(context, SingleEmpresa.class);
                intent.putExtra("empresaId", lista_empresas.get(position).getId());
                context.startActivity(intent);
            }
        }
    }
}
