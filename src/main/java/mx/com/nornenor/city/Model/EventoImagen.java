/*
 * Holds one gallery image from the eventoImagen list. Gson maps it from the keys named in
 * @SerializedName, and the ApiManager Gson reads only the @Expose fields.
 */
package mx.com.nornenor.city.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike EmpresaImagen and Evento, it does not implement Serializable, so it cannot go through
 * Java serialization as it stands.
 */
public class EventoImagen {
    @SerializedName("id")
    @Expose
    int id;

    @SerializedName("empresa_id")
    @Expose
    int empresa_id;

    @SerializedName("imagen_principal")
    @Expose
    String imagen_principal;

    @SerializedName("imagen_thumbnail")
    @Expose
    String imagen_thumbnail;

    @SerializedName("descripcion")
    @Expose
    String descripcion;

    @SerializedName("estatus")
    @Expose
    String estatus;

    /**
     * Gson builds instances without this constructor, so absent keys leave id and empresa_id at 0
     * and the Strings null.
     */
    public EventoImagen(int id, int empresa_id, String imagen_principal, String imagen_thumbnail, String descripcion, String estatus) {
        this.id = id;
        this.empresa_id = empresa_id;
        this.imagen_principal = imagen_principal;
        this.imagen_thumbnail = imagen_thumbnail;
        this.descripcion = descripcion;
        this.estatus = estatus;
    }

    public int getId() {
        return id;
    }

    public int getEmpresa_id() {
        return empresa_id;
    }

    public String getImagen_principal() {
        return imagen_principal;
    }

    public String getImagen_thumbnail() {
        return imagen_thumbnail;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getEstatus() {
        return estatus;
    }
}
