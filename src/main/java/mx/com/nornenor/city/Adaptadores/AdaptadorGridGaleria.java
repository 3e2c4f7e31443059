/*
 * BaseAdapter that fills a grid with EmpresaImagen items. getView reuses the recycled view or
 * inflates item_galeria, sets the description text and loads the image from the image folder with
 * Glide, showing citysmall on error. Item ids are simply positions.
 */
package mx.com.nornenor.city.Adaptadores;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import mx.com.nornenor.city.Extras.Constantes;
import mx.com.nornenor.city.Model.EmpresaImagen;
import mx.com.nornenor.city.R;

public class AdaptadorGridGaleria extends BaseAdapter {
    private List<EmpresaImagen> listaImagenes;
    private Context context;

    //  Constructurer
    public AdaptadorGridGaleria(List<EmpresaImagen> listaImagenes, Context context) {
        this.listaImagenes = listaImagenes;
        this.context = context;
    }

    @Override
    public int getCount() {
        // listaImagenes must not be null; its size is read directly.
        return listaImagenes.size();
    }

    @Override
    public Object getItem(int i) {
        return listaImagenes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id equals the position, so it does not identify the same image once the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates only when the grid hands over no recycled view. Passing a null parent means the
        // root layout params of item_galeria are not applied.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_galeria, null);
        }

        // Configuración de las tarjetas
        final ImageView imageView = view.findViewById(R.id.grid_imagen);
        // The views are looked up on every call, recycled or not, since no holder is cached on the
        // view.
        final TextView tv_descripcion = view.findViewById(R.id.grid_descripcion);

        try {
            //asignamos valor del nombre a la celda
            tv_descripcion.setText(listaImagenes.get(i).getDescripcion());

            // Stays empty when the item has no main image, so no folder path is built for it.
            String imagen = "";
            if(!listaImagenes.get(i).getImagen_principal().isEmpty()){
                imagen = Constantes.CARPETA_IMAGENES + listaImagenes.get(i).getImagen_principal();
            }

            Glide.with(context)
                    .load(imagen)
                    .thumbnail(0.5f)
                    .error(Glide.with(context).load(R.drawable.citysmall))
                    .into(imageView);

        } catch (Exception ex) {
            // Errors are only logged, and the view is still returned, so the grid keeps one cell
            // per item.
            Log.e("Error", String.valueOf(ex));
        }

        return view;
    }
}
