/*
 * Declares one Retrofit call that fetches featured images a page at a time. For example, get(1, 5)
 * requests imagenDestacada?page=1&count=5.
 */
package mx.com.nornenor.city.Rest;

import mx.com.nornenor.city.Model.ImagenDestacada;
import mx.com.nornenor.city.Rest.Base.ResponseCountAndList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ImagenDestacadaService {
    @GET("imagenDestacada")
    Call<ResponseCountAndList<ImagenDestacada>> get(@Query("page") int page,
                                      @Query("count") int count);
}
