/*
 * Represents one notification read from the notificacion list. Gson sets each @Expose field from
 * its @SerializedName key, and the getters return the values untouched. It keeps tipo_envio and
 * two send times, the scheduled one and the actual one, all as Strings, so nothing here interprets
 * them.
 */
package mx.com.nornenor.city.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Not Serializable, unlike Evento, so it cannot go through Java serialization without change.
 */
public class Notificacion {
    @SerializedName("id")
    @Expose
    int id;

    @SerializedName("usuario_id")
    @Expose
    int usuario_id;

    @SerializedName("titulo")
    @Expose
    String titulo;

    @SerializedName("descripcion")
    @Expose
    String descripcion;

    /**
     * data is an uninterpreted String, like the field of the same name in ImagenDestacada.
     */
    @SerializedName("data")
    @Expose
    String data;

    @SerializedName("tipo_envio")
    @Expose
    String tipo_envio;

    /**
     * Both send times stay Strings, so the ApiManager date format never applies. Each is null when
     * its key is absent or JSON null.
     */
    @SerializedName("fecha_envio_programado")
    @Expose
    String fecha_envio_programado;

    @SerializedName("fecha_envio_real")
    @Expose
    String fecha_envio_real;

    @SerializedName("tipo")
    @Expose
    String tipo;

    @SerializedName("estatus")
    @Expose
    String estatus;

    /**
     * Gson does not call this constructor, so it only matters for instances built in code.
     */
    public Notificacion(int id, int usuario_id, String titulo, String descripcion, String data, String tipo_envio,
                        String fecha_envio_programado, String fecha_envio_real, String tipo, String estatus) {
        this.id = id;
        this.usuario_id = usuario_id;
        this.titulo = titulo;
        this.descripcion = descripcion;
        this.data = data;
        this.tipo_envio = tipo_envio;
        this.fecha_envio_programado = fecha_envio_programado;
        this.fecha_envio_real = fecha_envio_real;
        this.tipo = tipo;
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

    public String getDescripcion() {
        return descripcion;
    }

    public String getData() {
        return data;
    }

    public String getTipo_envio() {
        return tipo_envio;
    }

    public String getFecha_envio_programado() {
        return fecha_envio_programado;
    }

    public String getFecha_envio_real() {
        return fecha_envio_real;
    }

    public String getTipo() {
        return tipo;
    }

    public String getEstatus() {
        return estatus;
    }
}
