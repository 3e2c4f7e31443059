/*
 * Holds app-wide constants: server base URLs, locales, notification IDs and keys, and a mutable
 * database version.
 */
package mx.com.nornenor.city.Extras;

import java.util.Locale;

public class Constantes {

    public static final int DEFAULT_PAGINATION_COUNT = 10;//10 data per page

    /**
     * Image file names from the server are appended to this prefix, which ends with a slash.
     */
    public static final String CARPETA_IMAGENES =
            "http://api.example/public/";

    //CONSULTAS A SERVIDOR
    public static final String ApiRest = "http://api.example/public/movil";


    public static final Locale LOCALE_ESPANOL = new Locale("es", "ES");
    public static final Locale LOCALE_INGLES = new Locale("EN", "US");
    /**
     * Unlike the other fields, this one is not final, so any code can change it at runtime.
     */
    public static int version_bd = 1;
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final String TOPIC_GLOBAL = "global"; //topic to which app subscribe for getting notifications
    public static final String SHARED_PREF = "ah_firebase";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
