package mx.com.nornenor.city.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for a comment: the text, its tipo (comentario, sugerencia or reporte_fallo), the date
 * the server stored it and its estatus.
 */
public class Comentario implements Serializable {

    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("observaciones")
    @Expose
    String observaciones;
    @SerializedName("tipo")
    @Expose
    String tipo;
    @SerializedName("fecha")
    @Expose
    String fecha;
    @SerializedName("estatus")
    @Expose
    String estatus;

    public Comentario(int id, String observaciones, String tipo, String fecha, String estatus) {
        this.id = id;
        this.observaciones = observaciones;
        this.tipo = tipo;
        this.fecha = fecha;
        this.estatus = estatus;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public String getTipo() {
        return tipo;
    }
}
