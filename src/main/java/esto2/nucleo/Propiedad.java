package esto2.nucleo;

/**
 * Propiedad de un objeto que el usuario fija por órdenes con un texto.
 */
public abstract class Propiedad {

    protected String nombre;
    protected String descripcion;

    public Propiedad(String nombre, String descripcion) {
        this.nombre = nombre;
        this.descripcion = descripcion;
    }

    public abstract String getValorString();

    /** Fija el valor a partir del texto; false si el texto no es un valor válido.*/
    public abstract boolean setValorString(String texto);

    @Override
    public String toString() {
        return nombre;
    }
}
