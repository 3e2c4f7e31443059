package mx.com.nornenor.city.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the signed-in user, which Sesion stores as JSON and reads back.
 */
public class Usuario implements Serializable {

    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("nombre")
    @Expose
    String nombre;
    @SerializedName("email")
    @Expose
    String email;
}
