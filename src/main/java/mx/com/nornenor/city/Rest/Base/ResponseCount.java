/*
 * Gson envelope with a meta block and a single data value of type T; MyCallBack delivers the value
 * through onSuccess when meta reports success.
 */
package mx.com.nornenor.city.Rest.Base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseCount<T> implements Serializable {

    @SerializedName("meta")
    @Expose
    public Meta meta;
    @SerializedName("data")
    @Expose
    public T data;

    public ResponseCount(Meta meta, T data) {
        this.meta = meta;
        this.data = data;
    }
}
