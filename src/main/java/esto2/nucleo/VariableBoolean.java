/*
 * Hourly series of logical values, one per instant, indexed by the instant's hora field, so hora
 * must lie between 0 and 8759.
 */
package esto2.nucleo;

/**
 * Serie horaria de valores lógicos.
 */
public class VariableBoolean extends Variable {

    private boolean[] valores = new boolean[Periodo.N_INSTANTES];

    public VariableBoolean(String nombre, Periodo periodo) {
        super(nombre);
    }

    public void setBoolean(Instante t, boolean valor) {
        valores[t.hora] = valor;
    }

    public boolean getBoolean(Instante t) {
        return valores[t.hora];
    }

    @Override
    public String getResumen() {
        // Counts the true hours; for example, 744 true entries give "744 horas activas".
        int horas = 0;
        for (boolean v : valores) {
            if (v) {
                horas++;
            }
        }
        return nombre + ": " + horas + " horas activas";
    }
}
