/*
 * Builds and shares one Retrofit client for the backend. getInstance creates it lazily with the
 * session token. On later calls it writes a changed token into the same CustomInterceptor, so
 * requests use the current token without rebuilding the client. Gson reads only @Expose fields,
 * and each service interface is created on first request and cached on the instance. The cancel
 * methods work on the OkHttp dispatcher of that one client.
 */
package mx.com.nornenor.city.Rest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import mx.com.nornenor.city.Extras.Sesion;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {
    /**
     * Must end with '/', because Retrofit rejects a base URL without it. Relative paths such as
     * "evento" resolve to BASE_URL + "evento". The system property city.baseUrl replaces it, for
     * instance to point the app at the backend stand-in on this machine.
     */
    public static final String BASE_URL = System.getProperty("city.baseUrl", "https://api.backend.example/public/movil/");
    /**
     * SimpleDateFormat pattern that Gson uses for java.util.Date fields. Z expects an offset such
     * as -0600, with no colon. The model dates shown are Strings, so it does not touch them.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static final String ROOT_URL = "https://api.backend.example/public/movil";
    /**
     * URL_IMAGES has no trailing slash and, unlike BASE_URL, ignores the city.baseUrl property.
     */
    public static final String URL_IMAGES = ROOT_URL;

    /**
     * Null until the first getInstance call, which is the only place that assigns it.
     */
    private static ApiManager Instance;
    Retrofit retrofit;
    Gson gson;
    CustomInterceptor headerInterceptor;
    private OkHttpClient client;

    EventoService eventoService;
    EmpresaService empresaService;
    ImagenDestacadaService imagenDestacadaService;
    NotificacionService notificacionService;
    ComentarioService comentarioService;

    public static synchronized ApiManager getInstance(Context context) {
        if(Instance == null){
            Instance = new ApiManager(context);
        }
        else{
            // A null session token becomes "". Once "" is stored, later null tokens match it and
            // no update happens.
            String token = (Sesion.getToken(context)!=null)?Sesion.getToken(context):"";

            // Only a changed token is written. The client holds this same interceptor object, so
            // the next request sees the new token.
            if(!token.equals(Instance.headerInterceptor.getToken())){
                Instance.headerInterceptor.setToken(token);
            }
        }
        return Instance;
    }

    public ApiManager(Context context){
        // Unlike the later updates in getInstance, the first token is passed on as is and may be
        // null.
        headerInterceptor = new CustomInterceptor(Sesion.getToken(context));

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Every request made by this client passes through headerInterceptor.
        httpClient.addInterceptor(headerInterceptor);
        client = httpClient.build();

        // excludeFieldsWithoutExposeAnnotation makes Gson ignore any field without @Expose, both
        // when reading responses and when writing @Body objects.
        gson = new GsonBuilder()
                .setDateFormat(DATE_FORMAT)
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        // Retrofit.Builder throws if BASE_URL lacks its final slash. Responses and bodies go
        // through the gson built above.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }

    public Gson getGSON(){
        return this.gson;
    }
    public Retrofit getRetrofit() {
        return retrofit;
    }
    public void cancelarSolicitudes(){
        if(client!=null){
            try{
                // cancelAll covers queued and running calls. Any exception is printed and
                // swallowed, so the caller gets no signal.
                client.dispatcher().cancelAll();
                for(Call call : client.dispatcher().runningCalls()){
                    call.cancel();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Looks only at running calls, not queued ones, and cancels just the first whose request tag
     * equals token. With two running calls tagged "lista", only the first one found is canceled.
     */
    public void cancelarSolicitud(String token){
        if(client!=null){
            try{
                for(Call call : client.dispatcher().runningCalls()){
                    if(call.request().tag().equals(token)){
                        call.cancel();
                        break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public EmpresaService getEmpresas(){
        // Created on first use and cached, so later calls return the same Retrofit proxy.
        if(empresaService==null){
            empresaService=getRetrofit().create(EmpresaService.class);
        }
        return empresaService;
    }

    public EventoService getEvento(){
        if(eventoService==null){
            eventoService=getRetrofit().create(EventoService.class);
        }
        return eventoService;
    }

    public ImagenDestacadaService getImagenDestacada(){
        if(imagenDestacadaService==null){
            imagenDestacadaService=getRetrofit().create(ImagenDestacadaService.class);
        }
        return imagenDestacadaService;
    }

    /**
     * Returns the same cached EmpresaService as getEmpresas and getSingle. Whichever of the three
     * runs first creates it.
     */
    public EmpresaService getDestacado(){
        if(empresaService==null){
            empresaService=getRetrofit().create(EmpresaService.class);
        }
        return empresaService;
    }

    public EmpresaService getSingle(){
        if(empresaService==null){
            empresaService=getRetrofit().create(EmpresaService.class);
        }
        return empresaService;
    }

    public NotificacionService getNotificacion(){
        if(notificacionService==null){
            notificacionService=getRetrofit().create(NotificacionService.class);
        }
        return notificacionService;
    }

    public ComentarioService comentario(){
        if(comentarioService==null){
            comentarioService=getRetrofit().create(ComentarioService.class);
        }
        return comentarioService;
    }
}
