package mx.com.nornenor.city.Dialog;

import mx.com.nornenor.city.Model.ImagenDestacada;

/**
 * Slideshow of a list of ImagenDestacada, each page with its titulo.
 */
public class DialogFragmentGalleryDestacado extends DialogFragmentGallery<ImagenDestacada> {

    public static DialogFragmentGalleryDestacado newInstance() {
        return new DialogFragmentGalleryDestacado();
    }

    @Override
    protected String imagen(ImagenDestacada item) {
        return item.getImagen_principal();
    }

    @Override
    protected String texto(ImagenDestacada item) {
        return item.getTitulo();
    }
}
