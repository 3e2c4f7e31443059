package mx.com.nornenor.city.Dialog;

import mx.com.nornenor.city.Model.EventoImagen;

/**
 * Slideshow of a list of EventoImagen, each page with its descripcion.
 */
public class DialogFragmentGalleryEvento extends DialogFragmentGallery<EventoImagen> {

    public static DialogFragmentGalleryEvento newInstance() {
        return new DialogFragmentGalleryEvento();
    }

    @Override
    protected String imagen(EventoImagen item) {
        return item.getImagen_principal();
    }

    @Override
    protected String texto(EventoImagen item) {
        return item.getDescripcion();
    }
}
