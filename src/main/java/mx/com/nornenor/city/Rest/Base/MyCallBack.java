/*
 * Turns Retrofit responses into app-level hooks. onResponse checks the HTTP code. On 200 it
 * identifies the envelope by the body's runtime class, reads its meta, and calls onSuccess with
 * one value, onSuccessList with rows and a count, or onError with the meta message. Other codes
 * and transport failures become onError with a built message. onFinal follows the error or success
 * hook, and a cancelled call gets no hook at all. Subclasses implement onError and override the
 * success hooks they expect.
 */
package mx.com.nornenor.city.Rest.Base;

import android.os.Bundle;
import android.util.Log;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Clase custom para manejar las respuestas de http y las excepciones
 *
 * @param <W> Tipo esperado de dato
 */
public abstract class MyCallBack<T, W> implements Callback<T> {

    final String TAG = MyCallBack.class.getName();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Returning here also skips onFinal, so a cancelled request triggers no callback.
        if (call.isCanceled()) return;
        Log.d("develop", "=====>MYCALLBACK<=====");
        Log.w("develop", "MyCallBack-Code: " + response.code());
        // Only exactly 200 counts as success; a 201 or 204 falls to the generic error branch,
        // which includes its code.
        if (response.code() == 200) {
            try {
                if (response.body() instanceof ResponseObject) {
                    ResponseObject res = (ResponseObject) response.body();
                    Meta meta = res.meta;
                    // A null meta throws here, and the catch below reports it through onError; the
                    // cast to W is unchecked.
                    if (meta.isSuccess())
                        onSuccess((W) res.data, meta.getMessage());
                    else
                        onError(new ErrorResponse(new Throwable(meta.getMessage())));

                } else if (response.body() instanceof ResponseList) {
                    ResponseList res = (ResponseList) response.body();
                    Meta meta = res.meta;
                    // The count is the list size, so three rows report 3; a null list throws and
                    // ends in onError.
                    if (meta.isSuccess())
                        onSuccessList(res.data, res.data.size(), meta.getMessage());
                    else
                        onError(new ErrorResponse(new Throwable(meta.getMessage())));

                } else if (response.body() instanceof ResponseCountAndList) {
                    ResponseCountAndList res = (ResponseCountAndList) response.body();
                    Meta meta = res.meta;
                    // Here the count is the server's total, so a page of 10 rows out of 250
                    // reports 250.
                    if (meta.isSuccess())
                        onSuccessList(res.data.rows, res.data.count, meta.getMessage());
                    else
                        onError(new ErrorResponse(new Throwable(meta.getMessage())));

                } else if (response.body() instanceof ResponseJson) {
                    ResponseJson res = (ResponseJson) response.body();
                    if (res.isSuccess())
                        onSuccess((W) res.data, res.getMessage());
                    else
                        onError(new ErrorResponse(new Throwable(res.getMessage())));

                } else if (response.body() instanceof ResponseCount) {

                    // A single value, delivered through onSuccess the same way as ResponseObject.
                    ResponseCount res = (ResponseCount) response.body();
                    Meta meta = res.meta;
                    if (meta.isSuccess())
                        onSuccess((W) res.data, meta.getMessage());

                    else
                        onError(new ErrorResponse(new Throwable(meta.getMessage())));

                } else {
                    // A null body, such as an empty 200 reply, also lands here because it matches
                    // no instanceof test.
                    throw new Exception("La respuesta no tiene un formato conocido");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions thrown by a subclass's success hook are also caught here and reported
                // as errors.
                onError(new ErrorResponse(new Throwable(e.getMessage())));
            }
        } else if (response.code() == 401) {
            sesionExpirada();
        } else if (response.code() == 503 || response.code() == 500 || response.code() == 508) {
            // Codes 500, 503 and 508 share one overload message that includes the code.
            onError(new ErrorResponse(new Throwable("El servidor alcanzo el maximo de usuarios concurrentes y se encuentra saturado, porfavor intente de nuevo en un momento. código " + response.code() + " retornado")));
        } else {
            onError(new ErrorResponse(new Throwable("Error al procesar tu solicitud. código " + response.code() + " retornado")));
        }

        onFinal();

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call.isCanceled()) return;
        // The transport Throwable is discarded; the default ErrorResponse carries a fixed generic
        // message.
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
     * Dato de salida
     *
     * @param jsonObject dato retornado por el servidor
     */
    protected void onSuccess(W jsonObject, String message) {
    }

    /**
     * Lista de salida
     *
     * @param jsonObject lista retornada por el servidor
     */
    protected void onSuccessList(List<W> jsonObject, int count, String message) {
    }

    /**
     * Lista de salida
     *
     * @param jsonObject lista retornada por el servidor
     */
    protected void onSuccessList(List<W> jsonObject, int count, String message, Bundle extra) {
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
