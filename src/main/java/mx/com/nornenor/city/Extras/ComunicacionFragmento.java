/*
 * Callback that fragments use to pass a key, a code and an optional Bundle.
 */
package mx.com.nornenor.city.Extras;

import android.os.Bundle;

public interface ComunicacionFragmento {

    void desdeFragmento(String key, int codigo);

    void desdeFragmentoArgs(String key, int codigo, Bundle args);

}
