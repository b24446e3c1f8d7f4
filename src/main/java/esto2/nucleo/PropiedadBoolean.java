/*
 * Boolean property read from text: setValorString accepts si/true and no/false in any letter case,
 * and getValorString writes back si or no, so a written value reads back the same.
 */
package esto2.nucleo;

/**
 * Propiedad lógica; toma "si", "no", "true" o "false".
 */
public class PropiedadBoolean extends Propiedad {

    private boolean valor;

    public PropiedadBoolean(String nombre, String descripcion, boolean valor) {
        super(nombre, descripcion);
        this.valor = valor;
    }

    public boolean getValor() {
        return valor;
    }

    @Override
    public String getValorString() {
        return valor ? "si" : "no";
    }

    @Override
    public boolean setValorString(String texto) {
        if (texto.equalsIgnoreCase("si") || texto.equalsIgnoreCase("true")) {
            valor = true;
        } else if (texto.equalsIgnoreCase("no") || texto.equalsIgnoreCase("false")) {
            valor = false;
        } else {
            return false;
        }
        return true;
    }
}
