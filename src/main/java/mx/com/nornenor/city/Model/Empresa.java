/*
 * Holds one business as Gson reads it from a server reply, with each field filled from the JSON
 * key in its annotation and read through getters. Being Serializable lets it travel whole in
 * bundles and intents.
 */
package mx.com.nornenor.city.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for a business. A featured row of tipo "evento" stands for the event with this id.
 * A coordinate of 0 means the business has no position on the map.
 */
public class Empresa implements Serializable {

    /**
     * The key the detail screen passes to the gallery tab to load this business's images.
     */
    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("nombre")
    @Expose
    String nombre;
    @SerializedName("descripcion")
    @Expose
    String descripcion;
    /**
     * Only a file name; screens put CARPETA_IMAGENES in front of it to load it, and it can be
     * null.
     */
    @SerializedName("imagen_principal")
    @Expose
    String imagen_principal;
    @SerializedName("tipo")
    @Expose
    String tipo;
    @SerializedName("facebook")
    @Expose
    String facebook;
    @SerializedName("celular")
    @Expose
    String celular;
    @SerializedName("direccion")
    @Expose
    String direccion;
    /**
     * Stored as a float, which keeps about seven significant digits; a key that is missing from
     * the JSON leaves 0.
     */
    @SerializedName("latitud")
    @Expose
    float latitud;
    @SerializedName("longitud")
    @Expose
    float longitud;

    /**
     * Getters return the stored values as Gson set them, null included for missing string keys.
     */
    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getImagen_principal() {
        return imagen_principal;
    }

    public String getTipo() {
        return tipo;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getCelular() {
        return celular;
    }

    public String getDireccion() {
        return direccion;
    }

    public float getLatitud() {
        return latitud;
    }

    public float getLongitud() {
        return longitud;
    }
}
