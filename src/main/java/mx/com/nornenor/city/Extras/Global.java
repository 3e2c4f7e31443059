package mx.com.nornenor.city.Extras;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Small helpers shared by the screens.
 */
public class Global {

    /**
     * Makes the dialog's window fill the screen; with pantallaCompleta the status bar is hidden too.
     * Call it once the window exists, e.g. in onStart.
     */
    public static void maximizeDialog(Dialog dialog, boolean pantallaCompleta) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (pantallaCompleta) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * "sugerencia" gives "Sugerencia"; null and "" come back unchanged.
     */
    public static String capitalizeFirstLetter(String texto) {
        if (texto == null || texto.isEmpty()) {
            return texto;
        }
        return texto.substring(0, 1).toUpperCase() + texto.substring(1);
    }
}
