package mx.com.nornenor.city;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs MainActivity in Robolectric, the app's host here, against the backend
 * stand-in, and prints the texts the screen shows. It is no test: it asserts nothing, and the test
 * command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Soporte.abrirApp();
        for (String texto : Soporte.textos(activity.getWindow().getDecorView())) {
            System.out.println(texto);
        }
    }
}
