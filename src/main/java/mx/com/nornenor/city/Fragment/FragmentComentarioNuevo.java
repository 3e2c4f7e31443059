/*
 * Form for sending a comment: the user picks one of three types in a spinner and writes text. On
 * send, the chosen label is mapped to the value the API gets, empty text is refused, and a new
 * Comentario is posted while a progress dialog shows. On success the text is cleared and the main
 * container is replaced by FragmentComentarioLista; on error the reply message is shown in a
 * toast.
 */
package mx.com.nornenor.city.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import es.dmoral.toasty.Toasty;

import mx.com.nornenor.city.Model.Comentario;
import mx.com.nornenor.city.R;
import mx.com.nornenor.city.Rest.ApiManager;
import mx.com.nornenor.city.Rest.Base.ErrorResponse;
import mx.com.nornenor.city.Rest.Base.MyCallBack;
import mx.com.nornenor.city.Rest.Base.ResponseObject;

public class FragmentComentarioNuevo extends Fragment {

    EditText et_observaciones, et_tipo;
    Button btn_enviar;
    public String observacion;
    public String tipo;
    Spinner spinnerTipo;
    Boolean formulario = false;

    FragmentManager fragmentManager;
    Fragment currentFragment;

    Comentario comentario;

    ProgressDialog progressDialog;
    /**
     * Labels shown in the spinner; the click handler matches the first two by exact text, so
     * renaming either would make it fall through to reporte_fallo.
     */
    String[] tipoSpinner = {
      "Comentario", "Sugerencia", "Reporte de error"
    };


    //Id del Fragment que se va a inflar.
    int fragmentView = R.id.fragmentoPrincipal;

    public FragmentComentarioNuevo(){
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comentario, container,false);

        et_observaciones = view.findViewById(R.id.et_observaciones);
        btn_enviar = view.findViewById(R.id.btn_enviar);
        spinnerTipo = view.findViewById(R.id.spinner_tipo);

        // Adapter con los tipos de comentarios
        ArrayAdapter adaptador = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, tipoSpinner);
        spinnerTipo.setAdapter(adaptador);

        btn_enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipo = spinnerTipo.getSelectedItem().toString();

                // Label to API value: Comentario gives comentario, Sugerencia gives sugerencia,
                // and any other label, here Reporte de error, gives reporte_fallo.
                if(tipo.equals("Comentario")){
                    tipo = "comentario";
                }else if(tipo.equals("Sugerencia")){
                    tipo = "sugerencia";
                }else{
                    tipo = "reporte_fallo";
                }

                observacion = et_observaciones.getText().toString();

                // Only an empty string is refused; text made of spaces alone is sent.
                if(!observacion.isEmpty()){

                    enviar_comentario();

                }else{
                    Toasty.warning(getContext(),"Ingrese algun comentario para enviar",Toast.LENGTH_SHORT,true).show();
                }

            }
        });

        return view;
    }

    public void enviar_comentario(){

        // A new dialog is made per send and kept in the field so the callbacks can dismiss it and,
        // on error, borrow its context.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMax(100);
        progressDialog.setTitle("Enviando comentario.");
        progressDialog.setMessage("Espere un momento...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        ApiManager.getInstance(getContext()).comentario().post(new Comentario(0, observacion, tipo, "", "")).enqueue(new MyCallBack<ResponseObject<Comentario>, Comentario>() {
            @Override
            protected void onSuccess(Comentario respuesta, String message) {

                try{

                    Toasty.success(getContext(),"Gracias por tus comentarios",Toast.LENGTH_LONG,true).show();

                    progressDialog.dismiss();

                    et_observaciones.setText("");

                    // getActivity() is null once the fragment is detached; the exception that
                    // follows is caught below and logged, skipping the navigation.
                    fragmentManager = getActivity().getSupportFragmentManager();
                    currentFragment = new FragmentComentarioLista();

                    // Popping the "home" entry and everything above it before adding a new "home"
                    // entry keeps repeated sends from stacking copies on the back stack.
                    fragmentManager.popBackStack("home",FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    //Reiniciando la transaccion
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // A 0 pop-enter animation means the fragment shown on back navigation appears
                    // without animation.
                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_out_left,0, R.anim.exit_out_right);
                    transaction.replace(fragmentView,currentFragment,"fragmentPrincipal").addToBackStack("home").commit();

                }catch (Exception e){
                    Log.e("develop", "Error: "+e.getMessage());
                }
            }

            @Override
            protected void onError(ErrorResponse error_response) {
                Log.e("develop", error_response.getMensaje());
                // The dialog's context: the fragment may already be gone when the reply arrives.
                Toasty.error(progressDialog.getContext(), error_response.getMensaje(),Toast.LENGTH_LONG, true).show();
                progressDialog.dismiss();
            }

            // Nothing runs on completion; each outcome dismisses the dialog itself.
            @Override
            protected void onFinal() {}
        });
    }
}
