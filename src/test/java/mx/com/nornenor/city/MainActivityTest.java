package mx.com.nornenor.city;

import static mx.com.nornenor.city.Soporte.esperar;
import static mx.com.nornenor.city.Soporte.textos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import backend.BackendStandIn;
import mx.com.nornenor.city.Dialog.DialogEasterEgg;
import mx.com.nornenor.city.Dialog.DialogFragmentGalleryDestacado;
import mx.com.nornenor.city.Fragment.FragmentAcercade;
import mx.com.nornenor.city.Fragment.FragmentComentarioLista;
import mx.com.nornenor.city.Fragment.FragmentPrincipal;
import mx.com.nornenor.city.Rest.ApiManager;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that start from MainActivity and its navigation, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        activity = Soporte.abrirApp();
        backend = Soporte.iniciar();
    }

    @After
    public void tearDown() {
        backend.forceStatus(0);
    }

    private void navegar(int codigo) throws Exception {
        // Picks the menu entry with the given code, as a user would, then waits before the caller
        // asserts on the new screen.
        shadowOf(activity).clickMenuItem(codigo);
        esperar();
    }

    private RecyclerView lista() {
        return activity.findViewById(R.id.recycler);
    }

    private void alFinal(RecyclerView recycler) throws Exception {
        // Scrolling to the last row is what makes the list screens ask for their next page, as the
        // paging tests check.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        esperar();
    }

    /** The next page's request fails: its error toast, and the rows loaded so far stay on screen. */
    private void siguientePaginaFalla() throws Exception {
        int filas = lista().getAdapter().getItemCount();
        // The 503 is forced only for this one scroll and cleared at once, so the caller's later
        // requests succeed.
        backend.forceStatus(503);
        alFinal(lista());
        backend.forceStatus(0);
        // The toast ends with the status-code suffix of MyCallBack's message; the loaded rows stay
        // and the no-results panel stays hidden, unlike a failing first page.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("código 503 retornado"));
        assertEquals(filas, lista().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, lista().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_noresults).getVisibility());
    }

    /** Job 1: the carousel's titles and the featured rows; paging, and pull to refresh reloads page 1. */
    @Test
    public void home() throws Exception {
        List<String> carrusel = textos(activity.findViewById(R.id.slider));
        assertTrue(carrusel.toString(), carrusel.contains("Festival de la Trova"));
        assertTrue(textos(lista()).contains("Café La Ceiba"));
        // Stopped and started again, as opening and closing a detail screen does: one slide per
        // featured image still.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Runs pause, stop, restart, start and resume in the order the platform uses when a screen
        // comes back to the front.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        esperar();
        // The 3 featured images still give 3 slides: coming back to the screen does not add them
        // again.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.slider)).getAdapter().getCount());

        // Holds the start and size of the last inserted range, to show that paging inserts only
        // the new rows.
        final int[] insertados = new int[2];
        lista().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                insertados[0] = positionStart;
                insertados[1] = itemCount;
            }
        });
        alFinal(lista());
        // Featured rows come 10 a page out of 12: the second page adds 2 at position 10, so the
        // observer holds [10, 2].
        assertEquals(12, lista().getAdapter().getItemCount());
        assertEquals("[10, 2]", java.util.Arrays.toString(insertados));
        alFinal(lista());
        assertTrue(textos(lista()).toString(), textos(lista()).contains("Festival de la Trova"));
        // A further scroll at the end asks for nothing more: the last request is still page 2,
        // with an empty term.
        assertEquals("GET empresaDestacada?page=2&count=10&term=", backend.lastRequest());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        // The refresh listener is private, so it is read by reflection under its field name
        // mListener and called as a pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        esperar();
        assertTrue(backend.lastRequest().startsWith("GET empresaDestacada?page="));
        // After the reload the first row is the first featured business again and the spinner has
        // stopped.
        assertEquals("Café La Ceiba", textos(lista()).get(0));
        assertFalse(swipe.isRefreshing());
    }

    /** Job 2: the search shows only the matching rows; an empty term sends nothing. */
    @Test
    public void search() throws Exception {
        EditText busqueda = activity.findViewById(R.id.et_busqueta);
        busqueda.setText("café");
        busqueda.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        esperar();
        // The term goes out URL-encoded in UTF-8: é becomes %C3%A9.
        assertEquals("GET empresaDestacada?page=1&count=10&term=caf%C3%A9", backend.lastRequest());
        assertEquals(2, lista().getAdapter().getItemCount());
        assertTrue(textos(lista()).contains("Librería Pórtico"));

        // An empty term must send nothing: right after the action no call is running, and after
        // waiting the two earlier rows are still listed.
        busqueda.setText("");
        busqueda.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Retrofit's call factory is the OkHttpClient the app built, whose dispatcher counts the
        // calls in flight.
        OkHttpClient client = (OkHttpClient) ApiManager.getInstance(activity).getRetrofit().callFactory();
        assertEquals(0, client.dispatcher().runningCallsCount());
        esperar();
        assertEquals(2, lista().getAdapter().getItemCount());
    }

    /** Job 3: a tap on the second slide opens the gallery there; a swipe shows the next image. */
    @Test
    public void featuredGallery() throws Exception {
        ViewPager slider = activity.findViewById(R.id.slider);
        // Taps the slide that shows Noche de Museos, whichever child view holds it.
        for (int i = 0; i < slider.getChildCount(); i++) {
            if (textos(slider.getChildAt(i)).contains("Noche de Museos")) {
                slider.getChildAt(i).performClick();
            }
        }
        esperar();
        DialogFragmentGalleryDestacado galeria = (DialogFragmentGalleryDestacado) activity.getSupportFragmentManager().findFragmentByTag("slideshow");
        ViewPager paginas = Soporte.buscar(galeria.getDialog().getWindow().getDecorView(), ViewPager.class);
        // The gallery opens at index 1, the slide that was tapped, not at the first image.
        assertEquals(1, paginas.getCurrentItem());
        assertTrue(textos(paginas).contains("Noche de Museos"));
        paginas.setCurrentItem(2);
        esperar();
        assertTrue(textos(paginas).contains("Paseo en bicicleta dominical"));
    }

    /** Job 4: the business list, 20 a page, and the next page near the end, also after that page once failed. */
    @Test
    public void businessList() throws Exception {
        navegar(FragmentPrincipal.empresa);
        assertEquals(20, lista().getAdapter().getItemCount());
        assertTrue(textos(lista()).contains("Café La Ceiba"));
        siguientePaginaFalla();
        // Scrolling back to the top and then to the end again retries the page that failed: 20 + 2
        // = 22 rows.
        lista().scrollToPosition(0);
        esperar();
        alFinal(lista());
        assertEquals(22, lista().getAdapter().getItemCount());
        alFinal(lista());
        assertTrue(textos(lista()).contains("Cantina La Negrita"));
        // Once all 22 are loaded, another scroll requests nothing further.
        assertEquals("GET empresa?page=2&count=20", backend.lastRequest());
    }

    /** Job 8: the events, HOY on today's only, and its tap opens the calendar. */
    @Test
    public void events() throws Exception {
        navegar(FragmentPrincipal.evento);
        assertEquals(5, lista().getAdapter().getItemCount());
        View hoy = lista().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_hoy);
        assertEquals(View.VISIBLE, hoy.getVisibility());
        assertEquals(View.GONE, lista().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_hoy).getVisibility());

        // The tap starts an edit action for a calendar event item, with the event's title as the
        // TITLE extra.
        hoy.performClick();
        Intent calendario = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendario.getAction());
        assertEquals("vnd.android.cursor.item/event", calendario.getType());
        assertEquals("Exposición permanente de artesanía", calendario.getStringExtra(CalendarContract.Events.TITLE));
    }

    /** Job 11: the notifications. */
    @Test
    public void notifications() throws Exception {
        navegar(FragmentPrincipal.notificacion);
        assertEquals(3, lista().getAdapter().getItemCount());
        assertTrue(textos(lista()).contains("Cierre de calles"));
        assertEquals("GET notificacion?page=1&count=10", backend.lastRequest());
    }

    /** Jobs 12 and 13: an empty comment is refused; a comment is sent, then listed with its type capitalised. */
    @Test
    public void newCommentThenList() throws Exception {
        navegar(FragmentPrincipal.comentario_nuevo);
        // The last request before the tap: if it is unchanged afterwards, the empty comment was
        // never sent.
        String antes = backend.lastRequest();
        activity.findViewById(R.id.btn_enviar).performClick();
        esperar();
        assertEquals("Ingrese algun comentario para enviar", ShadowToast.getTextOfLatestToast());
        assertEquals(antes, backend.lastRequest());

        ((Spinner) activity.findViewById(R.id.spinner_tipo)).setSelection(1);
        ((TextView) activity.findViewById(R.id.et_observaciones)).setText("Más árboles en el centro");
        activity.findViewById(R.id.btn_enviar).performClick();
        esperar();
        assertEquals("Gracias por tus comentarios", ShadowToast.getTextOfLatestToast());
        // After a successful send the main fragment slot holds the comment list, whose first row
        // is the new comment.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragmentPrincipal") instanceof FragmentComentarioLista);
        List<String> comentarios = textos(lista());
        assertEquals("Sugerencia", comentarios.get(0));
        assertEquals("Más árboles en el centro", comentarios.get(1));
    }

    /** Job 12: a comment that fails after the user has gone back gives its error toast. */
    @Test
    public void commentFailsAfterLeaving() throws Exception {
        navegar(FragmentPrincipal.comentario_nuevo);
        ((TextView) activity.findViewById(R.id.et_observaciones)).setText("Faltan bancas");
        backend.forceStatus(503);
        // The stand-in holds its replies while its lock is held: the screen is gone before the reply.
        synchronized (backend) {
            // The tap sends the comment, the screen is popped, and the main looper runs for a
            // second while the reply is still held back.
            activity.findViewById(R.id.btn_enviar).performClick();
            activity.getSupportFragmentManager().popBackStackImmediate();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        esperar();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("código 503 retornado"));
        // The error still reaches the user as a toast, and no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Job 13: the comment list, types capitalised, 10 a page; a failed next page keeps the loaded ones. */
    @Test
    public void comments() throws Exception {
        navegar(FragmentPrincipal.comentario_lista);
        assertEquals("Comentarios", ((TextView) activity.findViewById(R.id.tv_principal)).getText().toString());
        List<String> comentarios = textos(lista());
        assertTrue(comentarios.toString(), comentarios.contains("Reporte_fallo"));
        assertTrue(comentarios.contains("La galería de un evento no carga en mi teléfono."));
        assertEquals(10, lista().getAdapter().getItemCount());
        siguientePaginaFalla();
    }

    /** Job 14: the version; taps 3 to 5 toast the count, the fifth opens the easter egg. */
    @Test
    public void about() throws Exception {
        // count is static, so it is reset first; otherwise taps from an earlier test would shift
        // the numbering.
        FragmentAcercade.count = 0;
        navegar(FragmentPrincipal.acerca);
        TextView version = activity.findViewById(R.id.tv_version);
        assertEquals("v1.2.9", version.getText().toString());
        version.performClick();
        version.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        version.performClick();
        assertEquals("3", ShadowToast.getTextOfLatestToast());
        version.performClick();
        // The fourth tap does not open the dialog yet; only the fifth does.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_dialog_fragment_easterEgg"));
        version.performClick();
        esperar();
        assertEquals("5", ShadowToast.getTextOfLatestToast());
        assertNotNull((DialogEasterEgg) activity.getSupportFragmentManager().findFragmentByTag("tag_dialog_fragment_easterEgg"));
    }

    /** Job 16: a failed request gives MyCallBack's message as a toast, and the no-results panel. */
    @Test
    public void errorShowsMessageAndPanel() throws Exception {
        // Forced before navigating, so the very first page fails: with no rows loaded, the panel
        // takes the list's place.
        backend.forceStatus(503);
        navegar(FragmentPrincipal.notificacion);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("código 503 retornado"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_noresults).getVisibility());
        assertEquals(View.GONE, lista().getVisibility());
    }
}
