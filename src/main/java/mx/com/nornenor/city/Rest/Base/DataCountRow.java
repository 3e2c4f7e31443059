/*
 * Gson-mapped payload pairing a server-side total count with one page of rows; MyCallBack passes
 * both the count and the rows to onSuccessList.
 */
package mx.com.nornenor.city.Rest.Base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DataCountRow<T> implements Serializable {

    @SerializedName("count")
    @Expose
    public int count;
    @SerializedName("rows")
    @Expose
    public List<T> rows = null;

    public DataCountRow(int count, List<T> rows) {
        this.count = count;
        this.rows = rows;
    }
}
