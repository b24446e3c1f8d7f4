package esto2.nucleo;

/**
 * El periodo de simulación: un año en pasos de una hora.
 */
public class Periodo {

    /** Número de instantes del periodo.*/
    public static final int N_INSTANTES = 8760;

    /** Devuelve un instante nuevo en el comienzo del periodo.*/
    public Instante getInicio() {
        return new Instante();
    }

    /** Paso de tiempo en minutos.*/
    public int getPasoTiempo() {
        return 60;
    }
}
