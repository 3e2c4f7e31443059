/*
 * Gson envelope with a meta block and a plain list of T; MyCallBack passes the list, and its size
 * as the count, to onSuccessList.
 */
package mx.com.nornenor.city.Rest.Base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResponseList<T> implements Serializable {

    @SerializedName("meta")
    @Expose
    public Meta meta;
    @SerializedName("data")
    @Expose
    public List<T> data;

    public ResponseList(Meta meta, List<T> data) {
        this.meta = meta;
        this.data = data;
    }
}
