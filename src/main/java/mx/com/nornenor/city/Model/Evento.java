/*
 * Represents one event as read from the evento endpoints' JSON. Gson fills each @Expose field from
 * its @SerializedName key, and callers read the values only through getters. Dates come as two
 * pairs of Strings, fecha_inicio/fecha_fin and their _original counterparts, stored exactly as
 * sent. Coordinates sit beside a mapa flag.
 */
package mx.com.nornenor.city.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Only primitive and String fields, so an Evento can be written whole through Java serialization.
 */
public class Evento implements Serializable {
    @SerializedName("id")
    @Expose
    int id;

    @SerializedName("usuario_id")
    @Expose
    int usuario_id;

    @SerializedName("categoria_id")
    @Expose
    int categoria_id;

    @SerializedName("titulo")
    @Expose
    String titulo;

    @SerializedName("descripcion")
    @Expose
    String descripcion;

    @SerializedName("direccion")
    @Expose
    String direccion;

    /**
     * Kept as a separate key beside fecha_inicio. Neither is parsed, so the ApiManager date format
     * never applies to these String fields.
     */
    @SerializedName("fecha_inicio_original")
    @Expose
    String fecha_inicio_original;

    @SerializedName("fecha_fin_original")
    @Expose
    String fecha_fin_original;

    @SerializedName("fecha_inicio")
    @Expose
    String fecha_inicio;

    @SerializedName("fecha_fin")
    @Expose
    String fecha_fin;

    /**
     * Gson bypasses the constructor, so a missing key leaves mapa false, the Java default.
     */
    @SerializedName("mapa")
    @Expose
    boolean mapa;

    /**
     * Coordinates are float, about seven significant digits. Near 99 degrees the gap between
     * values is about 0.0000076, which keeps roughly five decimals.
     */
    @SerializedName("latitud")
    @Expose
    float latitud;

    @SerializedName("longitud")
    @Expose
    float longitud;

    @SerializedName("tipo")
    @Expose
    String tipo;

    @SerializedName("estatus")
    @Expose
    String estatus;

    @SerializedName("imagen_principal")
    @Expose
    String imagen_principal;

    @SerializedName("imagen_thumbnail")
    @Expose
    String imagen_thumbnail;

    /**
     * es_hoy is taken from the server as is. Nothing here compares fecha_inicio with the current
     * day.
     */
    @SerializedName("es_hoy")
    @Expose
    boolean es_hoy;

    /**
     * Arguments follow field order, and eleven of them are String. Swapping two of those still
     * compiles, so match each one by name when calling.
     */
    public Evento(int id, int usuario_id, int categoria_id, String titulo, String descripcion, String direccion, String fecha_inicio_original,
                  String fecha_fin_original, String fecha_inicio, String fecha_fin, boolean mapa, float latitud, float longitud, String tipo, String estatus,
                  String imagen_principal, String imagen_thumbnail, boolean es_hoy) {
        this.id = id;
        this.usuario_id = usuario_id;
        this.categoria_id = categoria_id;
        this.titulo = titulo;
        this.descripcion = descripcion;
        this.direccion = direccion;
        this.fecha_inicio_original = fecha_inicio_original;
        this.fecha_fin_original = fecha_fin_original;
        this.fecha_inicio = fecha_inicio;
        this.fecha_fin = fecha_fin;
        this.mapa = mapa;
        this.latitud = latitud;
        this.longitud = longitud;
        this.tipo = tipo;
        this.estatus = estatus;
        this.imagen_principal = imagen_principal;
        this.imagen_thumbnail = imagen_thumbnail;
        this.es_hoy = es_hoy;
    }

    public int getId() {
        return id;
    }

    public int getUsuario_id() {
        return usuario_id;
    }

    public int getCategoria_id() {
        return categoria_id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getFecha_inicio() {
        return fecha_inicio;
    }

    public String getFecha_fin() {
        return fecha_fin;
    }

    public boolean isMapa() {
        return mapa;
    }

    public float getLatitud() {
        return latitud;
    }

    public float getLongitud() {
        return longitud;
    }

    public String getTipo() {
        return tipo;
    }

    public String getEstatus() {
        return estatus;
    }

    public String getImagen_principal() {
        return imagen_principal;
    }

    public String getImagen_thumbnail() {
        return imagen_thumbnail;
    }

    public boolean isEs_hoy() {
        return es_hoy;
    }

    public String getFecha_inicio_original() {
        return fecha_inicio_original;
    }

    public String getFecha_fin_original() {
        return fecha_fin_original;
    }
}
