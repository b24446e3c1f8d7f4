package esto2.nucleo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Propiedad real con rango. Sigue a su valor por defecto hasta que el usuario fija uno.
 */
public class PropiedadFloat extends Propiedad {

    private float valor;
    private float minimo = -Float.MAX_VALUE;
    private float maximo = Float.MAX_VALUE;
    private boolean fijada = false;
    private DecimalFormat formato;

    public PropiedadFloat(String nombre, String descripcion, float valor, String formato) {
        super(nombre, descripcion);
        this.valor = valor;
        this.formato = new DecimalFormat(formato, DecimalFormatSymbols.getInstance(Locale.ROOT));
    }

    public float getValor() {
        return valor;
    }

    public void setRango(float minimo, float maximo) {
        this.minimo = minimo;
        this.maximo = maximo;
    }

    /** Cambia el valor por defecto, que es el valor mientras el usuario no haya fijado otro.*/
    public void setValorDefecto(float valorDefecto) {
        if (!fijada) {
            valor = valorDefecto;
        }
    }

    @Override
    public String getValorString() {
        return formato.format(valor);
    }

    @Override
    public boolean setValorString(String texto) {
        float v;
        try {
            v = Float.parseFloat(texto);
        } catch (NumberFormatException e) {
            return false;
        }
        if (v < minimo || v > maximo) {
            return false;
        }
        valor = v;
        fijada = true;
        return true;
    }
}
