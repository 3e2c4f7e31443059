package mx.com.nornenor.city.Rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;
import mx.com.nornenor.city.Extras.Sesion;
import mx.com.nornenor.city.Model.Comentario;
import mx.com.nornenor.city.Model.Empresa;
import mx.com.nornenor.city.Model.Evento;
import mx.com.nornenor.city.Model.Usuario;
import mx.com.nornenor.city.Rest.Base.ErrorResponse;
import mx.com.nornenor.city.Rest.Base.MyCallBack;
import mx.com.nornenor.city.Rest.Base.ResponseCountAndList;
import mx.com.nornenor.city.Rest.Base.ResponseObject;
import mx.com.nornenor.city.Soporte;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Call;

/** The REST layer against the backend stand-in, through ApiManager as the app builds it. */
@RunWith(RobolectricTestRunner.class)
public class RestTest {

    private BackendStandIn backend;
    private Context context;
    private ApiManager api;

    @Before
    public void setUp() throws Exception {
        backend = Soporte.iniciar();
        context = RuntimeEnvironment.getApplication();
        api = ApiManager.getInstance(context);
    }

    @After
    public void tearDown() {
        backend.forceStatus(0);
    }

    @Test
    public void pagesOfEachService() throws IOException {
        // The count field is the total, not the page size: a page of 2 still reports all 3
        // featured images.
        assertEquals(3, api.getImagenDestacada().get(1, 2).execute().body().data.count);

        // Page 2 at 20 a page holds only the last 2 of the 22 businesses.
        ResponseCountAndList<Empresa> empresas = api.getEmpresas().get(2, 20).execute().body();
        assertEquals(22, empresas.data.count);
        assertEquals(2, empresas.data.rows.size());
        assertEquals("Cantina La Negrita", empresas.data.rows.get(1).getNombre());

        List<Evento> eventos = api.getEvento().get(1, 10).execute().body().data.rows;
        assertEquals(5, eventos.size());
        assertTrue(eventos.get(0).isEs_hoy());
        assertFalse(eventos.get(1).isEs_hoy());
        // Start dates arrive as preformatted dd/MM/yyyy HH:mm text.
        assertEquals("15/01/2027 20:00", eventos.get(1).getFecha_inicio());

        assertEquals(3, api.getNotificacion().get(1, 10).execute().body().data.rows.size());
        // getGaleria takes the owner's id first, then page and count.
        assertEquals(3, api.getEmpresas().getGaleria(1, 1, 10).execute().body().data.count);
        assertEquals("Trío de la primera noche", api.getEvento().getGaleria(2, 1, 10).execute().body().data.rows.get(1).getDescripcion());
    }

    @Test
    public void featuredSearch() throws IOException {
        // An empty term matches every featured row, all 12.
        assertEquals(12, api.getDestacado().getDestacado(1, 10, "").execute().body().data.count);

        // Matching ignores case, accented letters included: CAFÉ finds the same two rows that café
        // does on the home screen.
        List<Empresa> cafe = api.getDestacado().getDestacado(1, 10, "CAFÉ").execute().body().data.rows;
        assertEquals(2, cafe.size());
        assertEquals("Café La Ceiba", cafe.get(0).getNombre());
        assertEquals("Librería Pórtico", cafe.get(1).getNombre());

        Empresa trova = api.getDestacado().getDestacado(1, 10, "trova").execute().body().data.rows.get(0);
        // Featured rows may be events, told apart by their type.
        assertEquals("evento", trova.getTipo());
        assertEquals(2, trova.getId());
    }

    @Test
    public void oneRowById() throws IOException {
        Empresa empresa = api.getSingle().getSingle(2).execute().body().data;
        assertEquals("Hotel Los Arcos", empresa.getNombre());
        assertEquals("9992345678", empresa.getCelular());
        // Coordinates are floats, compared within 0.0001.
        assertEquals(20.9702f, empresa.getLatitud(), 0.0001f);

        assertEquals("concierto", api.getEvento().getSingle(2).execute().body().data.getTipo());

        // A missing id still returns a parsed body; the failure is reported in meta, with the id
        // in the message.
        ResponseObject<Evento> ninguno = api.getEvento().getSingle(99).execute().body();
        assertFalse(ninguno.meta.isSuccess());
        assertEquals("No se encontró el registro 99", ninguno.meta.getMessage());
    }

    @Test
    public void postedCommentIsListed() throws IOException {
        ResponseObject<Comentario> enviado = api.comentario().post(new Comentario(0, "Faltan bancas en el parque", "sugerencia", "", "")).execute().body();
        assertTrue(enviado.meta.isSuccess());
        assertEquals("Faltan bancas en el parque", enviado.data.getObservaciones());

        // The newest comment is first on page 1, its type still lowercase as posted.
        Comentario primero = api.comentario().get(1, 10).execute().body().data.rows.get(0);
        assertEquals("Faltan bancas en el parque", primero.getObservaciones());
        assertEquals("sugerencia", primero.getTipo());
    }

    /** Job 17: the stored token goes out as the Authorization header; the user is stored and read back. */
    @Test
    public void session() throws IOException {
        // Each request reads the stored token afresh: changing it between calls changes the
        // header, with the Bearer prefix added.
        Sesion.setToken(context, "token-uno");
        ApiManager.getInstance(context).getNotificacion().get(1, 10).execute();
        assertEquals("Bearer token-uno", backend.lastAuthorization());

        Sesion.setToken(context, "token-dos");
        ApiManager.getInstance(context).getNotificacion().get(1, 10).execute();
        assertEquals("Bearer token-dos", backend.lastAuthorization());

        Usuario usuario = api.getGSON().fromJson("{\"id\":7,\"nombre\":\"Ana\",\"email\":\"ana@example.com\"}", Usuario.class);
        Sesion.asignarSesion(context, usuario);
        // The stored and read-back users are compared through their JSON, field by field as Gson
        // writes them.
        assertEquals(api.getGSON().toJson(usuario), api.getGSON().toJson(Sesion.obtenerUsuario(context)));
        // After clear no user is stored and the read gives null.
        Sesion.clear(context);
        assertEquals(null, Sesion.obtenerUsuario(context));
    }

    /** Job 16: MyCallBack's messages for each kind of failure; onFinal once after each reply. */
    @Test
    public void callbackErrors() throws IOException {
        // A successful HTTP reply whose meta reports failure goes to onError with the server's own
        // message.
        assertEquals("No se encontró el registro 99", errorOf(api.getEvento().getSingle(99)));

        // Forced statuses map to fixed texts: 401 to the expired-session text, 500, 503 and 508 to
        // the saturation text, 404 to the generic processing text, the last three with the code
        // appended.
        backend.forceStatus(401);
        assertEquals("Sesion expirada. Codigo 401", errorOf(api.getEvento().getSingle(1)));
        for (int codigo : new int[]{500, 503, 508}) {
            backend.forceStatus(codigo);
            assertEquals("El servidor alcanzo el maximo de usuarios concurrentes y se encuentra saturado, porfavor intente de nuevo en un momento. código "
                    + codigo + " retornado", errorOf(api.getEvento().getSingle(1)));
        }
        backend.forceStatus(404);
        assertEquals("Error al procesar tu solicitud. código 404 retornado", errorOf(api.getEvento().getSingle(1)));
        backend.forceStatus(0);

        Registro<ResponseObject<Evento>> registro = new Registro<>();
        // A network failure gives the generic retry text, then onFinal.
        registro.onFailure(api.getEvento().getSingle(1), new IOException("sin conexión"));
        assertEquals("[Ha ocurrido un error. Intenta nuevamente por favor, final]", registro.eventos.toString());

        Call<ResponseObject<Evento>> exitosa = api.getEvento().getSingle(1);
        registro = new Registro<>();
        // A one-row reply goes to onSuccess with the row, a list reply to onSuccessList with its
        // count, 5; each is followed by onFinal.
        registro.onResponse(exitosa, exitosa.execute());
        assertEquals("[exito 1, final]", registro.eventos.toString());
        Call<ResponseCountAndList<Evento>> pagina = api.getEvento().get(1, 10);
        Registro<ResponseCountAndList<Evento>> lista = new Registro<>();
        lista.onResponse(pagina, pagina.execute());
        assertEquals("[lista 5, final]", lista.eventos.toString());
        Call<ResponseObject<Evento>> cancelada = api.getEvento().getSingle(1);
        // A cancelled call's failure is swallowed: no error and no onFinal.
        cancelada.cancel();
        registro = new Registro<>();
        registro.onFailure(cancelada, new IOException("Canceled"));
        assertTrue(registro.eventos.isEmpty());
    }

    /**
     * Runs the call synchronously and hands its Response to onResponse on the test thread, so the
     * hooks have fired before it returns; it requires exactly one message followed by onFinal.
     */
    private static String errorOf(Call<ResponseObject<Evento>> call) throws IOException {
        Registro<ResponseObject<Evento>> registro = new Registro<>();
        registro.onResponse(call, call.execute());
        assertEquals(2, registro.eventos.size());
        assertEquals("final", registro.eventos.get(1));
        return registro.eventos.get(0);
    }

    /** Records what MyCallBack hands on. */
    private static class Registro<T> extends MyCallBack<T, Evento> {
        /**
         * T is the response type and Evento the row type that the success hooks receive; each hook
         * appends one entry, kept in call order.
         */
        final List<String> eventos = new ArrayList<>();

        @Override
        protected void onSuccess(Evento evento, String message) {
            // A success must carry a message.
            assertNotNull(message);
            eventos.add("exito " + evento.getId());
        }

        @Override
        protected void onSuccessList(List<Evento> lista, int count, String message) {
            eventos.add("lista " + count);
        }

        @Override
        protected void onError(ErrorResponse errorResponse) {
            eventos.add(errorResponse.getMensaje());
        }

        @Override
        protected void onFinal() {
            eventos.add("final");
        }
    }
}
