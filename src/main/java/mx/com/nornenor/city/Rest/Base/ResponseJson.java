/*
 * Gson envelope that keeps data as an untyped JsonElement, with isSuccess and getMessage both
 * reading from meta. Both throw NullPointerException when meta is null, and MyCallBack's catch
 * turns that into an error.
 */
package mx.com.nornenor.city.Rest.Base;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseJson implements Serializable {

    @SerializedName("meta")
    @Expose
    public Meta meta;
    @SerializedName("data")
    @Expose
    public JsonElement data;

    public ResponseJson(Meta meta, JsonElement data) {
        this.meta = meta;
        this.data = data;
    }

    /**
     * @return true si la operacion fue exitosa
     */
    public boolean isSuccess() {
        return meta.isSuccess();
    }

    /**
     * Mensaje retornado
     */
    public String getMessage() {
        return meta.getMessage();
    }

}
