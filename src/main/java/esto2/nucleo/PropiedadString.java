/*
 * Text property: setValorString stores any text as given and always returns true, and
 * getValorString returns it unchanged.
 */
package esto2.nucleo;

/**
 * Propiedad de texto.
 */
public class PropiedadString extends Propiedad {

    private String valor;

    public PropiedadString(String nombre, String descripcion, String valor) {
        super(nombre, descripcion);
        this.valor = valor;
    }

    @Override
    public String getValorString() {
        return valor;
    }

    @Override
    public boolean setValorString(String texto) {
        valor = texto;
        return true;
    }
}
