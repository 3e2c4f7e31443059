/*
 * Gson envelope whose data is a DataCountRow; MyCallBack passes the server's count, not the row
 * list size, to onSuccessList.
 */
package mx.com.nornenor.city.Rest.Base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseCountAndList<T> implements Serializable {

    @SerializedName("meta")
    @Expose
    public Meta meta;
    @SerializedName("data")
    @Expose
    public DataCountRow<T> data;

    public ResponseCountAndList(Meta meta, DataCountRow<T> data) {
        this.meta = meta;
        this.data = data;
    }
}
