/*
 * Shows one zoomable PhotoView image with an optional caption. Before the dialog is shown, the
 * caller puts the file name under imagen and the caption under nombre in the fragment arguments.
 * onCreateDialog reads both values, and onStart passes the dialog to Global.maximizeDialog.
 */
package mx.com.nornenor.city.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import mx.com.nornenor.city.Extras.Constantes;
import mx.com.nornenor.city.Extras.Global;
import mx.com.nornenor.city.R;

public class DialogSingleImage extends DialogFragment {

    PhotoView imageView;

    String imagen;

    TextView tv_descripcion;

    private String TAG = DialogSingleImage.class.getSimpleName();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyCustomTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_single_image);


        imageView = dialog.findViewById(R.id.image_preview);
        TextView descripcion = dialog.findViewById(R.id.tv_descripcion);

        // The file name is appended to Constantes.CARPETA_IMAGENES, so foto.jpg loads
        // CARPETA_IMAGENES + foto.jpg. If the load fails, Glide shows the citysmall drawable
        // instead, and a null name leaves the view empty.
        imagen = getArguments().getString("imagen");

        if (imagen != null) {
            Glide.with(getContext()).load(Constantes.CARPETA_IMAGENES + imagen)
                    .error(Glide.with(getContext()).load(R.drawable.citysmall))
                    .into(imageView);
        }

        // Without a nombre argument, the caption keeps its layout text.
        if(getArguments().getString("nombre")!=null){
            descripcion.setText(getArguments().getString("nombre"));
        }

        return dialog;
    }

    public static DialogSingleImage newInstance() {
        DialogSingleImage fragment = new DialogSingleImage();
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Global.maximizeDialog(getDialog(), true);
        }
    }
}
