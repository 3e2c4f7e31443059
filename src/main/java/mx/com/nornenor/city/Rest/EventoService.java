/*
 * Declares the evento endpoints for Retrofit: a paged list, one event by id, and that event's
 * image gallery.
 */
package mx.com.nornenor.city.Rest;

import mx.com.nornenor.city.Model.Evento;
import mx.com.nornenor.city.Model.EventoImagen;
import mx.com.nornenor.city.Rest.Base.ResponseCountAndList;
import mx.com.nornenor.city.Rest.Base.ResponseObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EventoService {
    @GET("evento")
    Call<ResponseCountAndList<Evento>> get(@Query("page") int page,
                                           @Query("count") int count);

    /**
     * The id is written into the path, so getSingle(7) requests evento/7 relative to the base URL.
     */
    @GET("evento/{id}")
    Call<ResponseObject<Evento>> getSingle(@Path("id") int evento_id);

    /**
     * getGaleria(7, 1, 10) sends eventoImagen?evento_id=7&page=1&count=10.
     */
    @GET("eventoImagen")
    Call<ResponseCountAndList<EventoImagen>> getGaleria(@Query("evento_id") int evento_id,
                                                        @Query("page") int page,
                                                        @Query("count") int count);
}
