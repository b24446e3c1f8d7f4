package esto2.edificios;

import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.PropiedadFloat;

/**
 * Perfil diario: fracción del consumo del día que corresponde a cada hora (1/24 por defecto).
 */
public class Perfil_Diario extends ObjetoHijo {

    protected PropiedadFloat[] h = new PropiedadFloat[24];

    public Perfil_Diario(String nombre) {
        super(nombre);
        for (int i = 0; i < 24; i++) {
            addPropiedad(h[i] = new PropiedadFloat(String.format("h%02d", i),
                    "Fracción del consumo diario a las " + i + " h", 1.f / 24, "0.0000"));
            h[i].setRango(0, 1);
        }
    }

    /** Fracción del consumo diario en la hora dada (0 a 23).*/
    public float getValor(int hora) {
        return h[hora].getValor();
    }
}
