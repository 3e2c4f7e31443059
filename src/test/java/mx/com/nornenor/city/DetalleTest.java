/*
 * Robolectric tests that open the app, reach a list through the menu or the search box, tap a row
 * and start the detail activity from the intent that row launched, then check what the screen
 * shows. Soporte supplies the shared steps: opening the app, waiting for pending work, collecting
 * visible texts and finding views. esperar follows every action that starts a request or a
 * fragment transaction, because their results arrive asynchronously. The galeria helper checks the
 * gallery tab and its slideshow the same way for businesses and events.
 */
package mx.com.nornenor.city;

import static mx.com.nornenor.city.Soporte.esperar;
import static mx.com.nornenor.city.Soporte.textos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.List;

import mx.com.nornenor.city.Dialog.DialogFragmentGalleryEmpresa;
import mx.com.nornenor.city.Dialog.DialogFragmentGalleryEvento;
import mx.com.nornenor.city.Dialog.DialogSingleImage;
import mx.com.nornenor.city.Fragment.FragmentPrincipal;
import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The detail screens, opened from the list rows as a user does, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetalleTest {

    /** Taps row fila of the list on screen and returns the intent it starts. */
    private static Intent tocarFila(Activity activity, int fila) {
        // The row must already be bound on screen for its view holder to be found.
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(fila).itemView.performClick();
        // Robolectric records the activity the click starts instead of launching it, so the caller
        // builds that activity from the returned intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends AppCompatActivity> T abrir(Class<T> pantalla, Intent intent) throws Exception {
        // setup takes the activity through create, start and resume; esperar then lets its first
        // request finish.
        T activity = Robolectric.buildActivity(pantalla, intent).setup().get();
        esperar();
        return activity;
    }

    private static SingleEmpresa abrirEmpresa(int fila) throws Exception {
        MainActivity main = Soporte.abrirApp();
        // The menu item's id is the business screen's code, as MainActivity builds its menu.
        shadowOf(main).clickMenuItem(FragmentPrincipal.empresa);
        esperar();
        // fila is the row's adapter position in the business list.
        return abrir(SingleEmpresa.class, tocarFila(main, fila));
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the second cell of the Galería tab; the slideshow opens there, and a swipe shows the third. */
    private static void galeria(AppCompatActivity activity, Class<? extends DialogFragment> dialogo, String segunda, String tercera) throws Exception {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Page 1 is the Galería tab; waiting lets its images load.
        esperar();
        GridView grid = activity.findViewById(R.id.gridGaleria);
        // The galleries used here are expected to hold exactly three images.
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(textos(grid).contains(segunda));
        // Clicking position 1 should open the slideshow at page 1, which is checked below.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        esperar();
        // Found by the tag the gallery uses when it shows the slideshow.
        DialogFragment slideshow = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("slideshow");
        assertTrue(dialogo.isInstance(slideshow));
        // The pager lives in the dialog's window, not in the activity's view tree, so the search
        // starts at the dialog's decor view.
        ViewPager paginas = Soporte.buscar(slideshow.getDialog().getWindow().getDecorView(), ViewPager.class);
        assertEquals(1, paginas.getCurrentItem());
        assertTrue(textos(paginas).contains(segunda));
        // Moving to page 2 makes the pager build and show the third item's page.
        paginas.setCurrentItem(2);
        esperar();
        assertTrue(textos(paginas).contains(tercera));
    }

    /** Jobs 5 and 6: the business's header and General tab; a tap on the phone dials it. */
    @Test
    public void businessDetailAndCall() throws Exception {
        SingleEmpresa empresa = abrirEmpresa(0);
        // The header title is set in onSuccess, while the other fields come from the General tab.
        assertEquals("Café La Ceiba", ((CollapsingToolbarLayout) empresa.findViewById(R.id.toolbar_layout)).getTitle().toString());
        assertEquals("Café La Ceiba", texto(empresa, R.id.tv_titulo));
        assertEquals("9991234567", texto(empresa, R.id.tv_whatsapp));
        assertEquals("facebook.com/cafelaceiba", texto(empresa, R.id.tv_fb));
        assertEquals("Calle 60 #301, Centro", texto(empresa, R.id.tv_direccion));
        assertEquals("Café de altura tostado en casa y pan dulce recién horneado.", texto(empresa, R.id.txt_justify));
        // The first row's business has coordinates, so its map is visible.
        assertEquals(View.VISIBLE, empresa.findViewById(R.id.gMap_view).getVisibility());

        // The phone row starts a dial intent with the number as a tel: URI, which opens the dialer
        // and does not place the call.
        empresa.findViewById(R.id.ll_celular).performClick();
        Intent llamada = shadowOf(empresa).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, llamada.getAction());
        assertEquals("tel:9991234567", llamada.getDataString());
    }

    /** Job 5: a business without coordinates shows no map. */
    @Test
    public void businessWithoutMap() throws Exception {
        // Row 2's business has coordinates of 0.
        SingleEmpresa empresa = abrirEmpresa(2);
        assertEquals("Taquería El Trompo", texto(empresa, R.id.tv_titulo));
        assertEquals(View.GONE, empresa.findViewById(R.id.gMap_view).getVisibility());
    }

    /** Job 16 on the detail screen: an unknown business gives the server's message as an error toast. */
    @Test
    public void unknownBusiness() throws Exception {
        // Prepared through Soporte, then the screen opens straight from an intent with id 99,
        // which no record has.
        Soporte.iniciar();
        abrir(SingleEmpresa.class, new Intent().putExtra("empresaId", 99));
        // The toast text is the server's message for the missing id.
        assertEquals("No se encontró el registro 99", ShadowToast.getTextOfLatestToast());
    }

    /** Job 7: the business's gallery grid and its slideshow. */
    @Test
    public void businessGallery() throws Exception {
        galeria(abrirEmpresa(0), DialogFragmentGalleryEmpresa.class, "Pan dulce del día", "El patio trasero");
    }

    /** Job 7: a gallery of more than one page loads the next page when scrolled near its end. */
    @Test
    public void businessGalleryPages() throws Exception {
        SingleEmpresa empresa = abrirEmpresa(1);
        ((ViewPager) empresa.findViewById(R.id.pager)).setCurrentItem(1);
        esperar();
        GridView grid = empresa.findViewById(R.id.gridGaleria);
        // The first page holds 10 images; selecting the last one triggers page 2, which adds 2
        // more, for 12.
        assertEquals(10, grid.getAdapter().getCount());
        grid.setSelection(9);
        esperar();
        assertEquals(12, grid.getAdapter().getCount());
        // The last request asks for page 2, with a page size of 10, for business id 2.
        assertEquals("GET empresaImagen?empresa_id=2&page=2&count=10", Soporte.iniciar().lastRequest());
    }

    /** Job 10: a tap on the header opens the image full screen with the name. */
    @Test
    public void headerImage() throws Exception {
        SingleEmpresa empresa = abrirEmpresa(1);
        empresa.findViewById(R.id.toolbar_layout).performClick();
        esperar();
        // The header's click listener shows this dialog with the tag "singleImage".
        DialogSingleImage imagen = (DialogSingleImage) empresa.getSupportFragmentManager().findFragmentByTag("singleImage");
        // Row 1's business name appears as the caption.
        assertEquals("Hotel Los Arcos", ((TextView) imagen.getDialog().findViewById(R.id.tv_descripcion)).getText().toString());
    }

    /** Job 9: an event from the event list: header, dates, type, address, the calendar, its gallery. */
    @Test
    public void eventDetail() throws Exception {
        MainActivity main = Soporte.abrirApp();
        shadowOf(main).clickMenuItem(FragmentPrincipal.evento);
        esperar();
        SingleEvento evento = abrir(SingleEvento.class, tocarFila(main, 1));
        assertEquals("Festival de la Trova", ((CollapsingToolbarLayout) evento.findViewById(R.id.toolbar_layout)).getTitle().toString());
        assertEquals("15/01/2027 20:00", texto(evento, R.id.tv_fecha_inicio));
        assertEquals("17/01/2027 23:00", texto(evento, R.id.tv_fecha_fin));
        assertEquals("Concierto", texto(evento, R.id.tv_tipo_evento));
        assertEquals("Parque de Santa Lucía", texto(evento, R.id.tv_direccion));

        evento.findViewById(R.id.tv_fecha_inicio).performClick();
        Intent calendario = shadowOf(evento).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendario.getAction());
        // Dividing by 60_000 and multiplying back drops the seconds and milliseconds, so a begin
        // time of 20:00:30 compares as 20:00:00.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2027-01-15 20:00").getTime(),
                calendario.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) / 60_000 * 60_000);

        // The same gallery checks as for a business, with the event's slideshow class.
        galeria(evento, DialogFragmentGalleryEvento.class, "Trío de la primera noche", "El público en la última noche");
    }

    /** Job 9: a featured row of tipo "evento" opens SingleEvento for that event. */
    @Test
    public void featuredEventRow() throws Exception {
        MainActivity main = Soporte.abrirApp();
        EditText busqueda = main.findViewById(R.id.et_busqueta);
        busqueda.setText("trova");
        // Sending the search action runs the query, as the keyboard's search key would.
        busqueda.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        esperar();
        // Row 0 of the results is a featured row of tipo "evento", so tapping it starts
        // SingleEvento.
        SingleEvento evento = abrir(SingleEvento.class, tocarFila(main, 0));
        assertEquals("Festival de la Trova", texto(evento, R.id.tv_titulo));
        List<String> textos = textos(evento.findViewById(R.id.pager));
        // The texts list is also the failure message, so a failing run shows what the pager held.
        assertTrue(textos.toString(), textos.contains("Tres noches de trova yucateca en el parque."));
    }
}
