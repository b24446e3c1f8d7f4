package esto2.nucleo.util;

/**
 * Estado del aire húmedo a una presión dada, con las fórmulas psicrométricas de ASHRAE
 * (presión de saturación de Hyland-Wexler). Índices: 10 temperatura seca (ºC), 11 humedad
 * absoluta (g/kg de aire seco), 12 temperatura húmeda (ºC), 14 humedad relativa (%),
 * 17 densidad (kg/m³). El estado se fija con los pares (10, 14) o (10, 11).
 */
public class AireHumedo {

    /** Relación entre las masas molares del agua y del aire seco.*/
    private static final double MW = 0.621945;

    private double presion;   // kPa
    private double tSeca;     // ºC
    private double w;         // kg/kg de aire seco

    public AireHumedo(int unidades, float presion_kPa, int i1, float v1, int i2, float v2) {
        presion = presion_kPa;
        set(i1, v1, i2, v2);
    }

    /**
     * Fija el estado con la temperatura seca y la humedad relativa o absoluta. Devuelve false si
     * la humedad relativa que resulta queda fuera de 0 a 100 %.
     */
    public boolean set(int i1, float v1, int i2, float v2) {
        if (i1 != 10 || (i2 != 14 && i2 != 11)) {
            throw new IllegalArgumentException("Par de índices no admitido: " + i1 + ", " + i2);
        }
        tSeca = v1;
        if (i2 == 14) {
            double pw = v2 / 100.0 * presionSaturacion(tSeca);
            w = MW * pw / (presion - pw);
        } else {
            w = v2 / 1000.0;
        }
        double hr = get(14);
        return hr >= 0 && hr <= 100;
    }

    public float get(int i) {
        switch (i) {
            case 10:
                return (float) tSeca;
            case 11:
                return (float) (w * 1000);
            case 12:
                return (float) temperaturaHumeda();
            case 14:
                return (float) (100 * presion * w / (MW + w) / presionSaturacion(tSeca));
            case 17:
                double volumen = 0.287042 * (tSeca + 273.15) * (1 + 1.607858 * w) / presion;
                return (float) ((1 + w) / volumen);
            default:
                throw new IllegalArgumentException("Índice no admitido: " + i);
        }
    }

    public void copiar(AireHumedo a) {
        presion = a.presion;
        tSeca = a.tSeca;
        w = a.w;
    }

    /** Presión de saturación del vapor en kPa, sobre hielo bajo 0 ºC y sobre agua por encima.*/
    static double presionSaturacion(double t) {
        double T = t + 273.15;
        double ln;
        if (t < 0) {
            ln = -5.6745359e3 / T + 6.3925247 - 9.677843e-3 * T + 6.2215701e-7 * T * T
                    + 2.0747825e-9 * T * T * T - 9.484024e-13 * T * T * T * T + 4.1635019 * Math.log(T);
        } else {
            ln = -5.8002206e3 / T + 1.3914993 - 4.8640239e-2 * T + 4.1764768e-5 * T * T
                    - 1.4452093e-8 * T * T * T + 6.5459673 * Math.log(T);
        }
        return Math.exp(ln) / 1000.0;
    }

    /** Temperatura húmeda (termodinámica), por bisección del balance de ASHRAE.*/
    private double temperaturaHumeda() {
        double bajo = tSeca - 100;
        double alto = tSeca;
        for (int i = 0; i < 60; i++) {
            double th = (bajo + alto) / 2;
            double pws = presionSaturacion(th);
            double ws = MW * pws / (presion - pws);
            double wCalculada = th >= 0
                    ? ((2501 - 2.326 * th) * ws - 1.006 * (tSeca - th)) / (2501 + 1.86 * tSeca - 4.186 * th)
                    : ((2830 - 0.24 * th) * ws - 1.006 * (tSeca - th)) / (2830 + 1.86 * tSeca - 2.1 * th);
            if (wCalculada > w) {
                alto = th;
            } else {
                bajo = th;
            }
        }
        return (bajo + alto) / 2;
    }
}
