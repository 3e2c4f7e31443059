/*
 * Declares the comentario endpoint for Retrofit. get pages through comments by page and count.
 * post sends a Comentario, serialized by the ApiManager Gson, as the request body.
 */
package mx.com.nornenor.city.Rest;

import mx.com.nornenor.city.Model.Comentario;
import mx.com.nornenor.city.Rest.Base.ResponseCountAndList;
import mx.com.nornenor.city.Rest.Base.ResponseObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ComentarioService {
    @GET("comentario")
    Call<ResponseCountAndList<Comentario>> get(@Query("page") int page,
                                               @Query("count") int count);

    @POST("comentario")
    Call<ResponseObject<Comentario>> post(@Body Comentario comentario);
}
