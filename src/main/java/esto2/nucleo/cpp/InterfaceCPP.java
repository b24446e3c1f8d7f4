package esto2.nucleo.cpp;

/**
 * Enlace JNI con el lector nativo de los resultados binarios de LIDER (biblioteca InterfaceCPP).
 * La biblioteca original no se puede obtener: la que se carga es el sustituto de
 * stubs/InterfaceCPP.c, que el build compila con gcc y que lee el formato BIN del README.
 */
public class InterfaceCPP {

    static {
        System.loadLibrary("InterfaceCPP");
    }

    /**
     * Lee la zona nZona (desde 1) del fichero en los vectores dados y devuelve su nombre entre
     * comillas; los nombres de las zonas adyacentes también van entre comillas.
     */
    public static native String leeZonaLIDER(String fichero, int nZona, float[] dimensiones,
            int multiplicador, float[] p, float[] g, float[] UAext, int[] nZA, float[] UAint,
            String[] nombreLocalAdyacente, int[] daCal, int[] daRef, float[] QS, float[] QL,
            float[] Treal, float[] Tmax, float[] Tmin, float[] Vvent_inf);

    /** Número de zonas del fichero, o -1 si no se puede leer.*/
    public static native int leeNumeroZonasLIDER(String fichero);
}
