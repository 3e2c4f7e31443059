package mx.com.nornenor.city.Dialog;

import mx.com.nornenor.city.Model.EmpresaImagen;

/**
 * Slideshow of a list of EmpresaImagen, each page with its descripcion.
 */
public class DialogFragmentGalleryEmpresa extends DialogFragmentGallery<EmpresaImagen> {

    public static DialogFragmentGalleryEmpresa newInstance() {
        return new DialogFragmentGalleryEmpresa();
    }

    @Override
    protected String imagen(EmpresaImagen item) {
        return item.getImagen_principal();
    }

    @Override
    protected String texto(EmpresaImagen item) {
        return item.getDescripcion();
    }
}
