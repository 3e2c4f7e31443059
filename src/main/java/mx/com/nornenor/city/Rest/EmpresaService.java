/*
 * Declares the empresa endpoints for Retrofit: paged lists, one record by path id, and a gallery
 * filtered by empresa_id. Each path resolves against ApiManager.BASE_URL.
 */
package mx.com.nornenor.city.Rest;

import mx.com.nornenor.city.Model.Empresa;
import mx.com.nornenor.city.Model.EmpresaImagen;
import mx.com.nornenor.city.Rest.Base.ResponseCountAndList;
import mx.com.nornenor.city.Rest.Base.ResponseObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EmpresaService {
    @GET("empresa")
    Call<ResponseCountAndList<Empresa>> get(@Query("page") int page,
                                              @Query("count") int count);

    /**
     * Retrofit drops a query parameter whose value is null. With term null, getDestacado(1, 20,
     * null) requests empresaDestacada?page=1&count=20.
     */
    @GET("empresaDestacada")
    Call<ResponseCountAndList<Empresa>> getDestacado(@Query("page") int page,
                                              @Query("count") int count,
                                              @Query("term") String term);

    /**
     * The id goes into the path, so getSingle(5) requests empresa/5.
     */
    @GET("empresa/{id}")
    Call<ResponseObject<Empresa>> getSingle(@Path("id") int empresa_id);

    @GET("empresaImagen")
    Call<ResponseCountAndList<EmpresaImagen>> getGaleria(@Query("empresa_id") int empresa_id,
                                                          @Query("page") int page,
                                                          @Query("count") int count);
}
