package mx.com.nornenor.city.Rest.Base;

public class ErrorResponse {
    Throwable t;

    public ErrorResponse(Throwable t) {
        this.t = t;
    }

    /**
     * Without a cause, wraps a generic "try again" message, so getMensaje and getMessage return
     * that text.
     */
    public ErrorResponse() {
        t = new Throwable("Ha ocurrido un error. Intenta nuevamente por favor");
    }

    /**
     * Obten mensaje
     *
     * @return mensaje del error
     */
    public String getMensaje() {
        // Returns the wrapped throwable's message, which can be null when it was built from an
        // exception without one.
        return this.t.getMessage();
    }

    public Throwable getT() {
        return t;
    }

    /**
     * Igual que la del throwable
     */
    public void printStackTrace() {
        this.t.printStackTrace();
    }

    /**
     * Obten el mensaje
     *
     * @return mensaje del error
     */
    public String getMessage() {
        return this.t.getMessage();
    }
}
