/*
 * Displays a title and a message from the fragment arguments, stored under the keys titulo and
 * contenido, in the dialog_generico layout. The close icon and the accept and cancel buttons all
 * only dismiss the dialog, so no result goes back to the caller.
 */
package mx.com.nornenor.city.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import mx.com.nornenor.city.R;

public class DialogGenerico extends DialogFragment {

    /**
     * Arguments are not set here, so the caller must call setArguments with both keys before the
     * dialog is created.
     */
    public static DialogGenerico newInstance() {
        DialogGenerico fragment = new DialogGenerico();
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_generico);

        TextView tvTitulo = dialog.findViewById(R.id.tv_titulo);
        TextView tvContenido = dialog.findViewById(R.id.tv_contenido);
        Button btnAceptar = dialog.findViewById(R.id.btn_aceptar);
        Button btnCancelar = dialog.findViewById(R.id.btn_cancelar);
        ImageView ivClose = dialog.findViewById(R.id.iv_close);

        String titulo, contenido;

        // Both keys must hold non-null strings because isEmpty is called on them. An empty value
        // falls back to Nueva notificación, and the content uses the same default.
        if(!getArguments().getString("titulo").isEmpty()){
            titulo = getArguments().getString("titulo");
        }else{
            titulo = "Nueva notificación";
        }
        if(!getArguments().getString("contenido").isEmpty()){
            contenido = getArguments().getString("contenido");
        }else{
            contenido = "Nueva notificación";
        }

        Log.e("develop", "DialogGenerico");
        Log.w("develop", "titulo: "+titulo);
        Log.w("develop", "contenido: "+contenido);

        tvTitulo.setText(titulo);
        tvContenido.setText(contenido);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // If dismiss fails, the exception is caught and logged, and the click handler
                    // does not crash.
                    dismiss();
                }catch (Exception e) {
                    Log.e("develop", "Error: " + e.getMessage());
                }
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // This handler catches any Throwable and prints its stack trace before logging
                    // it.
                    dismiss();
                }catch (Throwable t) {
                    t.printStackTrace();
                    Log.e("error", t.toString());
                }
            }
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
