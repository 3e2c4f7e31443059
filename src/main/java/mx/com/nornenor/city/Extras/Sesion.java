/*
 * Keeps session data in one private SharedPreferences file: the API token, the Firebase token, the
 * signed-in user as Gson JSON, a notification counter and a long stored under fecha_notificacion.
 * Every method reaches the file through preferences or editor, and every write is saved with
 * commit(), which writes synchronously.
 */
package mx.com.nornenor.city.Extras;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import mx.com.nornenor.city.Model.Usuario;
import mx.com.nornenor.city.Rest.ApiManager;

public class Sesion {

    static final String SPACE_CONFIG = "configuraciones";
    static final int DEF_MODE = Context.MODE_PRIVATE;

    public static SharedPreferences preferences(Context context){
        return context.getSharedPreferences(SPACE_CONFIG,DEF_MODE);
    }

    public static SharedPreferences.Editor editor(Context context){
        return preferences(context).edit();
    }

    /**
     * Returns the stored token behind the Bearer scheme prefix, in the form of an HTTP
     * Authorization header value.
     */
    public static String getToken(Context context){
        return "Bearer " + preferences(context).getString("token", "");
    }

    public static String getFirebaseToken(Context context){
        return preferences(context).getString("firebase_token", "");
    }

    public static void setToken(Context context, String token){
        editor(context).putString("token", token).commit();
    }

    public static void setFirebaseToken(Context context, String token){
        editor(context).putString("firebase_token", token).commit();
    }

    /**
     * Uses the Gson instance from ApiManager, so the stored JSON follows the same settings
     * obtenerUsuario reads it back with.
     */
    public static void asignarSesion(Context context, Usuario user){
        Gson gson = ApiManager.getInstance(context).getGSON();
        Type usuarioType = new TypeToken<Usuario>(){}.getType();
        String json = gson.toJson(user, usuarioType);

        SharedPreferences.Editor editor = editor(context);
        editor.putString("usuario", json);
        editor.commit();
    }

    public static Usuario obtenerUsuario(Context context){
        String usuario_str = preferences(context).getString("usuario","");
        // With no stored user the default empty string comes back, and null is returned, which
        // callers must treat as no session.
        if(usuario_str.isEmpty()){
            return null;
        }else{
            Gson gson = ApiManager.getInstance(context).getGSON();
            return gson.fromJson(usuario_str, Usuario.class);
        }
    }

    public static void clear(Context context){
        // Removes every key in this file, so both tokens, the user and the notification data go
        // together.
        editor(context).clear().commit();
    }

    public static void setNotificaciones(Context context, int count){
        editor(context).putInt("total_notificaciones", count).commit();
    }

    public static void aumentarNotificaciones(Context context){
        // Read, add one, write back: a stored 4 becomes 5, and with nothing stored the default 0
        // becomes 1.
        int total = preferences(context).getInt("total_notificaciones", 0);
        total++;
        editor(context).putInt("total_notificaciones", total).commit();
    }

    public static int getNotificaciones(Context context){
        return preferences(context).getInt("total_notificaciones", 0);
    }

    public static void setFechaNotificacion(Context context, long fecha){
        editor(context).putLong("fecha_notificacion", fecha).commit();
    }

}
