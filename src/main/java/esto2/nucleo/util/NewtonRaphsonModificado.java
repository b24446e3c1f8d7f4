package esto2.nucleo.util;

/**
 * Iteración de punto fijo acelerada por la secante: busca x con residuo(x) = 0. El primer paso es
 * x + residuo; los siguientes siguen la secante por los dos últimos puntos. Ningún paso pasa de
 * ±deltaXMax.
 */
public class NewtonRaphsonModificado {

    private double deltaXMax = Double.MAX_VALUE;
    private double toleranciaRel = 1e-3;
    private double xAnterior;
    private double residuoAnterior;
    private boolean convergio = false;

    public void setDeltaXMax(double deltaXMax) {
        this.deltaXMax = deltaXMax;
    }

    public void setToleranciaRel(double toleranciaRel) {
        this.toleranciaRel = toleranciaRel;
    }

    /** Devuelve la nueva estimación a partir de x y de su residuo en la iteración dada (desde 0).*/
    public double xEstimado(double x, double residuo, int iteracion) {
        convergio = Math.abs(residuo) <= toleranciaRel * Math.abs(x);
        double paso = residuo;
        if (iteracion > 0 && residuo != residuoAnterior) {
            paso = -residuo * (x - xAnterior) / (residuo - residuoAnterior);
        }
        paso = Math.max(-deltaXMax, Math.min(deltaXMax, paso));
        xAnterior = x;
        residuoAnterior = residuo;
        return x + paso;
    }

    /** Indica si el último residuo estaba dentro de la tolerancia relativa a x.*/
    public boolean getConvergio() {
        return convergio;
    }
}
