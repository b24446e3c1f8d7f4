package esto2.nucleo;

import esto2.nucleo.ficheros.FicheroTXT_IN_SEC;

import java.util.ArrayList;
import java.util.List;

/**
 * Orden dividida en campos por los blancos; un campo entre comillas dobles puede tener blancos.
 */
public class Orden {

    private List<String> campos;

    /** Divide el texto de la orden en campos.*/
    public Orden(String texto) {
        campos = FicheroTXT_IN_SEC.partir(texto, ' ', '\0', '"');
    }

    /** Orden con los campos ya separados.*/
    public Orden(List<String> campos) {
        this.campos = new ArrayList<String>(campos);
    }

    public int getNCampos() {
        return campos.size();
    }

    public String getCampo(int i) {
        return campos.get(i);
    }

    /** Indica si existe el campo i y es igual a s.*/
    public boolean igualCampo(int i, String s) {
        return i < campos.size() && campos.get(i).equals(s);
    }

    /** Devuelve false, con una línea de error, si la orden no tiene n campos.*/
    public boolean testNCampos(int n) {
        if (campos.size() != n) {
            System.out.println("#ERROR: La orden \"" + this + "\" debe tener " + n + " campos");
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.join(" ", campos);
    }
}
