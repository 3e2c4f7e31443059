/*
 * Hosts the app's single fragment container and acts as the navigation hub. The toolbar menu and
 * fragments both end in desdeFragmentoArgs with a screen code, which swaps the matching fragment
 * in, with animations and a back stack entry. Each onCreate subscribes to the global push topic,
 * but only the first one adds FragmentPrincipal. Push messages arrive in two ways: a launch intent
 * with a "message" extra, handled in onCreate, and local broadcasts, received only between
 * onResume and onPause. Both paths end in mostrarPush, which shows the title and message in a
 * DialogGenerico.
 */
package mx.com.nornenor.city;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;

import mx.com.nornenor.city.Dialog.DialogGenerico;
import mx.com.nornenor.city.Extras.ComunicacionFragmento;
import mx.com.nornenor.city.Extras.Constantes;
import mx.com.nornenor.city.Fragment.FragmentAcercade;
import mx.com.nornenor.city.Fragment.FragmentComentarioLista;
import mx.com.nornenor.city.Fragment.FragmentComentarioNuevo;
import mx.com.nornenor.city.Fragment.FragmentEmpresa;
import mx.com.nornenor.city.Fragment.FragmentEvento;
import mx.com.nornenor.city.Fragment.FragmentNotificacion;
import mx.com.nornenor.city.Fragment.FragmentPrincipal;

/**
 * The app's start: opens on FragmentPrincipal, switches screens for the codes FragmentPrincipal
 * names (from the toolbar menu or a fragment), and shows push messages in a DialogGenerico.
 */
public class MainActivity extends AppCompatActivity implements ComunicacionFragmento {

    /**
     * Registered only while the activity is resumed, so broadcasts sent while it is paused are not
     * shown here.
     */
    private final BroadcastReceiver receptorPush = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mostrarPush(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // After a recreation, the fragment manager restores the current screen and the back stack
        // itself, so adding again would put a second FragmentPrincipal on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentoPrincipal, new FragmentPrincipal(), "fragmentPrincipal").commit();
        }
        // Runs on every onCreate, recreations included.
        FirebaseMessaging.getInstance().subscribeToTopic(Constantes.TOPIC_GLOBAL);

        // Opened from a push notification in the tray.
        if (getIntent().hasExtra("message")) {
            // A launch intent that carries a message shows it at once; a missing title becomes an
            // empty string in mostrarPush.
            mostrarPush(getIntent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only broadcasts sent inside this process with the action PUSH_NOTIFICATION reach the
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receptorPush, new IntentFilter(Constantes.PUSH_NOTIFICATION));
    }

    @Override
    protected void onPause() {
        // Unregistering here matches the registration in onResume, so the receiver is never
        // registered twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receptorPush);
        super.onPause();
    }

    private void mostrarPush(Intent intent) {
        Bundle args = new Bundle();
        // Objects.toString turns a missing extra into an empty string, so the dialog always gets
        // non-null texts.
        args.putString("titulo", Objects.toString(intent.getStringExtra("title"), ""));
        args.putString("contenido", Objects.toString(intent.getStringExtra("message"), ""));
        DialogGenerico dialogGenerico = DialogGenerico.newInstance();
        dialogGenerico.setArguments(args);
        // Each call shows a new dialog under the tag "push".
        dialogGenerico.show(getSupportFragmentManager(), "push");
    }

    /** One item a screen; the item's id is the screen's code. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids are FragmentPrincipal's screen codes, so onOptionsItemSelected can pass the id
        // straight to navigation; the order of these calls is the menu's order.
        menu.add(Menu.NONE, FragmentPrincipal.empresa, Menu.NONE, "Empresas");
        menu.add(Menu.NONE, FragmentPrincipal.evento, Menu.NONE, "Eventos");
        menu.add(Menu.NONE, FragmentPrincipal.notificacion, Menu.NONE, "Notificaciones");
        menu.add(Menu.NONE, FragmentPrincipal.comentario_nuevo, Menu.NONE, "Nuevo comentario");
        menu.add(Menu.NONE, FragmentPrincipal.comentario_lista, Menu.NONE, "Comentarios");
        menu.add(Menu.NONE, FragmentPrincipal.acerca, Menu.NONE, "Acerca de");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item is reported as handled; an id that is not a screen code falls into
        // the switch's default and does nothing.
        desdeFragmento("menu", item.getItemId());
        return true;
    }

    @Override
    public void desdeFragmento(String key, int codigo) {
        // The same as the argument version, with no Bundle for the new screen.
        desdeFragmentoArgs(key, codigo, null);
    }

    /**
     * Puts the screen for codigo into the container, on the back stack entry "home"; other codes
     * are ignored.
     */
    @Override
    public void desdeFragmentoArgs(String key, int codigo, Bundle args) {
        Fragment fragment;
        // Each known code gets a new fragment instance; any other code returns before a
        // transaction is started.
        switch (codigo) {
            case FragmentPrincipal.empresa:
                fragment = new FragmentEmpresa();
                break;
            case FragmentPrincipal.evento:
                fragment = new FragmentEvento();
                break;
            case FragmentPrincipal.notificacion:
                fragment = new FragmentNotificacion();
                break;
            case FragmentPrincipal.comentario_nuevo:
                fragment = new FragmentComentarioNuevo();
                break;
            case FragmentPrincipal.comentario_lista:
                fragment = new FragmentComentarioLista();
                break;
            case FragmentPrincipal.acerca:
                fragment = new FragmentAcercade();
                break;
            default:
                return;
        }
        // Null args are accepted and leave the fragment without arguments.
        fragment.setArguments(args);
        // replace takes out whatever screen is in the container, and the back entry "home" lets
        // Back bring it back. The four animations are enter, exit, pop enter (none) and pop exit.
        // For example, choosing Eventos and then pressing Back shows the previous screen again.
        // Every screen shares the tag fragmentPrincipal, so looking up that tag gives the current
        // one.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_out_left, 0, R.anim.exit_out_right)
                .replace(R.id.fragmentoPrincipal, fragment, "fragmentPrincipal")
                .addToBackStack("home")
                .commit();
    }
}
