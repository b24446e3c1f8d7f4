/*
 * Integer property whose text is parsed with Integer.parseInt and written with Integer.toString.
 */
package esto2.nucleo;

/**
 * Propiedad entera.
 */
public class PropiedadInt extends Propiedad {

    private int valor;

    public PropiedadInt(String nombre, String descripcion, int valor) {
        super(nombre, descripcion);
        this.valor = valor;
    }

    public int getValor() {
        return valor;
    }

    @Override
    public String getValorString() {
        return Integer.toString(valor);
    }

    @Override
    public boolean setValorString(String texto) {
        try {
            // The value is assigned only after parsing succeeds, so text such as 12a, or a number
            // beyond int range, returns false and keeps the old value.
            valor = Integer.parseInt(texto);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
