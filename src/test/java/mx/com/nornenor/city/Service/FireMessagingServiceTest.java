/*
 * Feeds FireMessagingService one push message built by hand and checks what follows. With the app
 * in the foreground and a data entry present, a dialog tagged push shows the title and body, and a
 * notification is posted whose tap opens MainActivity with the same dialog; with no data entry, or
 * with the process marked as cached, nothing is posted. The service is set up by Robolectric and
 * onMessageReceived is called directly, so the message never passes through Firebase delivery.
 */
package mx.com.nornenor.city.Service;

import static mx.com.nornenor.city.Soporte.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import mx.com.nornenor.city.Extras.Constantes;
import mx.com.nornenor.city.MainActivity;
import mx.com.nornenor.city.R;
import mx.com.nornenor.city.Soporte;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 15: a push message received by FireMessagingService. */
@RunWith(RobolectricTestRunner.class)
public class FireMessagingServiceTest {

    private MainActivity activity;
    private NotificationManager notificaciones;

    @Before
    public void setUp() throws Exception {
        activity = Soporte.abrirApp();
        // Posted notifications are read back through the Robolectric shadow of this manager.
        notificaciones = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void recibir(boolean conDatos) {
        // The gcm.n keys are where RemoteMessage reads a notification's title and body from;
        // origen is the only data entry and goes in only with conDatos.
        Bundle mensaje = new Bundle();
        mensaje.putString("gcm.n.e", "1");
        mensaje.putString("gcm.n.title", "Cierre de calles");
        mensaje.putString("gcm.n.body", "La calle 60 cierra el domingo");
        if (conDatos) {
            mensaje.putString("origen", "protección civil");
        }
        Robolectric.setupService(FireMessagingService.class).onMessageReceived(new RemoteMessage(mensaje));
    }

    private static void assertDialogo(MainActivity activity) {
        // Finds the dialog by its tag in the given activity, so it serves both the first screen
        // and the one opened from the tray.
        DialogFragment dialogo = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("push");
        assertEquals("Cierre de calles", ((TextView) dialogo.getDialog().findViewById(R.id.tv_titulo)).getText().toString());
        assertEquals("La calle 60 cierra el domingo", ((TextView) dialogo.getDialog().findViewById(R.id.tv_contenido)).getText().toString());
    }

    @Test
    public void foregroundMessage() throws Exception {
        recibir(true);
        esperar();
        assertDialogo(activity);

        // The notification is found under Constantes.NOTIFICATION_ID, and its tap intent names
        // MainActivity.
        Notification notificacion = shadowOf(notificaciones).getNotification(Constantes.NOTIFICATION_ID);
        assertEquals("Cierre de calles", notificacion.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("La calle 60 cierra el domingo", notificacion.extras.getString(Notification.EXTRA_TEXT));
        Intent alTocar = shadowOf(notificacion.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), alTocar.getComponent().getClassName());

        // Starting MainActivity with that saved intent shows the same dialog in the new activity.
        MainActivity desdeBandeja = Robolectric.buildActivity(MainActivity.class, alTocar).setup().get();
        esperar();
        assertDialogo(desdeBandeja);
    }

    @Test
    public void withoutDataOrInBackgroundNothingIsPosted() throws Exception {
        recibir(false);
        // Without a data entry nothing is posted, even in the foreground.
        assertEquals(0, shadowOf(notificaciones).size());

        // A single process entry for this package with cached importance makes the app count as
        // being in the background.
        ActivityManager.RunningAppProcessInfo fondo = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), 1, new String[]{activity.getPackageName()});
        fondo.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(fondo));
        recibir(true);
        esperar();
        assertEquals(0, shadowOf(notificaciones).size());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("push"));
    }
}
