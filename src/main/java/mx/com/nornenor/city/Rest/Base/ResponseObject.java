/*
 * Gson envelope with a meta block and one data value of type T, which MyCallBack delivers through
 * onSuccess after an unchecked cast to W.
 */
package mx.com.nornenor.city.Rest.Base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseObject<T> implements Serializable {

    @SerializedName("meta")
    @Expose
    public Meta meta;
    @SerializedName("data")
    @Expose
    public T data;

    public ResponseObject(Meta meta, T data) {
        this.meta = meta;
        this.data = data;
    }
}
