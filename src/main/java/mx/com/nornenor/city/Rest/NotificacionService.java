/*
 * Declares one Retrofit call that lists notifications by page. Results arrive in a
 * ResponseCountAndList parsed by the ApiManager Gson.
 */
package mx.com.nornenor.city.Rest;

import mx.com.nornenor.city.Model.Notificacion;
import mx.com.nornenor.city.Rest.Base.ResponseCountAndList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NotificacionService {
    @GET("notificacion")
    Call<ResponseCountAndList<Notificacion>> get(@Query("page") int page, @Query("count") int count);
}
