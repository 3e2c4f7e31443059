package mx.com.nornenor.city;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.BackendStandIn;
import com.google.firebase.FirebaseApp;
import mx.com.nornenor.city.Rest.ApiManager;
import okhttp3.OkHttpClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests and the start share: the backend stand-in, waiting for the app's requests, and
 * the texts a screen shows.
 */
public final class Soporte {

    private static BackendStandIn backend;

    /**
     * Makes Robolectric the app's host: starts the backend stand-in once and points
     * ApiManager.BASE_URL at it, and initializes Firebase as FirebaseInitProvider does on a device
     * (Robolectric starts no content provider).
     */
    public static synchronized BackendStandIn iniciar() throws Exception {
        // Retrofit hands its callbacks to the main thread only on a VM that calls itself Dalvik.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
        if (backend == null) {
            backend = new BackendStandIn();
            System.setProperty("city.baseUrl", backend.baseUrl());
        }
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // A touch screen: as on a device, no view takes the focus by itself.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        return backend;
    }

    /** Runs the main looper until no request of the app is running and nothing more is due. */
    public static void esperar() throws InterruptedException {
        OkHttpClient client = (OkHttpClient) ApiManager.getInstance(RuntimeEnvironment.getApplication()).getRetrofit().callFactory();
        long limite = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the app's requests did not finish");
    }

    /** MainActivity started as the launcher does, with its first requests answered. */
    public static MainActivity abrirApp() throws Exception {
        iniciar();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar();
        return activity;
    }

    /** The first view of that type under root, or null. */
    public static <T extends View> T buscar(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = buscar(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews under view, in screen order. */
    public static List<String> textos(View view) {
        List<String> textos = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return textos;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            textos.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textos.addAll(textos(((ViewGroup) view).getChildAt(i)));
            }
        }
        return textos;
    }
}
