/*
 * Models one featured image entry from the imagenDestacada list. Gson fills each @Expose field
 * from its @SerializedName key, and the getters return the values unchanged. Each entry carries a
 * display window as fecha_inicio and fecha_fin Strings, a tipo, a free-form data String and an int
 * numero, none of them parsed here.
 */
package mx.com.nornenor.city.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is primitive or String, so instances can pass through Java serialization as is.
 */
public class ImagenDestacada implements Serializable {
    @SerializedName("id")
    @Expose
    int id;

    @SerializedName("usuario_id")
    @Expose
    int usuario_id;

    @SerializedName("titulo")
    @Expose
    String titulo;

    @SerializedName("imagen_principal")
    @Expose
    String imagen_principal;

    @SerializedName("imagen_thumbnail")
    @Expose
    String imagen_thumbnail;

    @SerializedName("fecha_inicio")
    @Expose
    String fecha_inicio;

    @SerializedName("fecha_fin")
    @Expose
    String fecha_fin;

    @SerializedName("tipo")
    @Expose
    String tipo;

    /**
     * data is kept as an opaque String. Nothing in this class parses it, so any structure inside
     * is up to the code that reads it.
     */
    @SerializedName("data")
    @Expose
    String data;

    /**
     * numero is an int, so a JSON value with a fraction, such as 1.5, or one beyond the int range
     * makes Gson fail on the whole response.
     */
    @SerializedName("numero")
    @Expose
    int numero;

    @SerializedName("estatus")
    @Expose
    String estatus;

    /**
     * Gson bypasses this constructor. Missing keys give 0 for id, usuario_id and numero, and null
     * for each String.
     */
    public ImagenDestacada(int id, int usuario_id, String titulo, String imagen_principal, String imagen_thumbnail,
                           String fecha_inicio, String fecha_fin, String tipo, String data, int numero, String estatus) {
        this.id = id;
        this.usuario_id = usuario_id;
        this.titulo = titulo;
        this.imagen_principal = imagen_principal;
        this.imagen_thumbnail = imagen_thumbnail;
        this.fecha_inicio = fecha_inicio;
        this.fecha_fin = fecha_fin;
        this.tipo = tipo;
        this.data = data;
        this.numero = numero;
        this.estatus = estatus;
    }

    public int getId() {
        return id;
    }

    public int getUsuario_id() {
        return usuario_id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getImagen_principal() {
        return imagen_principal;
    }

    public String getImagen_thumbnail() {
        return imagen_thumbnail;
    }

    public String getFecha_inicio() {
        return fecha_inicio;
    }

    public String getFecha_fin() {
        return fecha_fin;
    }

    public String getTipo() {
        return tipo;
    }

    public String getData() {
        return data;
    }

    public int getNumero() {
        return numero;
    }

    public String getEstatus() {
        return estatus;
    }
}
