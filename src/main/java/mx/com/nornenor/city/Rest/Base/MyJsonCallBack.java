package mx.com.nornenor.city.Rest.Base;

import android.os.Bundle;

import com.google.gson.JsonElement;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Clase personalizada para manejar la respuesta del servidor
 */
public abstract class MyJsonCallBack implements Callback<ResponseJson> {

    final String TAG = MyJsonCallBack.class.getName();

    /**
     * Same flow as MyCallBack, but the body is always ResponseJson, so there is no type dispatch
     * and no separate 5xx message.
     */
    @Override
    public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
        if (call.isCanceled()) return;
        if (response.code() == 200) {
            try {
                // A null body or a null meta throws on the next line and is reported through
                // onError.
                ResponseJson res = response.body();
                if (res.isSuccess())
                    onSuccess(res.data, res.getMessage());
                else
                    onError(new ErrorResponse(new Throwable(res.getMessage())));


            } catch (Exception e) {
                e.printStackTrace();
                onError(new ErrorResponse(new Throwable(e.getMessage())));
            }
        } else if (response.code() == 401) {
            sesionExpirada();
        } else {
            // Every status other than 200 and 401, including 5xx, gets this generic message with
            // the code.
            onError(new ErrorResponse(new Throwable("Error al procesar tu solicitud. código " + response.code() + " retornado")));
        }

        // Runs once after every response that was not cancelled.
        onFinal();
    }

    @Override
    public void onFailure(Call<ResponseJson> call, Throwable t) {
        if (call.isCanceled()) return;
        // Transport errors are reported with the generic message; the Throwable itself is not
        // passed on.
        onError(new ErrorResponse());
        onFinal();
    }

    /**
     * Notifica que la sesion expiro
     */
    void sesionExpirada() {
        onError(new ErrorResponse(new Throwable("Sesion expirada. Codigo 401")));
    }

    /**
     * Json de salida
     *
     * @param jsonObject json retornado por el servidor
     */
    protected void onSuccess(JsonElement jsonObject, String message) {
    }

    /**
     * Lista de salida
     *
     * @param jsonObject lista retornada por el servidor
     */
    protected void onSuccessList(List<JsonElement> jsonObject, int count, String message) {
    }

    /**
     * Lista de salida
     *
     * @param jsonObject lista retornada por el servidor
     */
    protected void onSuccessList(List<JsonElement> jsonObject, int count, String message, Bundle extra) {
    }

    /**
     * Se ejecuta cuando hay algun error
     *
     * @param errorResponse respuesta del error
     */
    protected abstract void onError(ErrorResponse errorResponse);

    /**
     * Cuando finaliza la respuesta
     */
    protected void onFinal() {
    }

}
