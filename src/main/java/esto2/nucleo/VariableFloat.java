package esto2.nucleo;

/**
 * Serie horaria de reales con su magnitud y unidad.
 */
public class VariableFloat extends Variable {

    private float[] valores = new float[Periodo.N_INSTANTES];
    private String magnitud;
    private String unidad;

    public VariableFloat(String nombre, Periodo periodo, String magnitud, String unidad) {
        super(nombre);
        this.magnitud = magnitud;
        this.unidad = unidad;
    }

    public void setFloat(Instante t, float valor) {
        valores[t.hora] = valor;
    }

    public float getFloat(Instante t) {
        return valores[t.hora];
    }

    /** Suma de los valores del periodo.*/
    public float getTotal() {
        float total = 0;
        for (float v : valores) {
            total += v;
        }
        return total;
    }

    /** Suma de los valores de cada mes, de enero a diciembre.*/
    public float[] getTotalMeses() {
        float[] meses = new float[12];
        Instante t = new Instante();
        for (float v : valores) {
            meses[t.getMes() - 1] += v;
            t.incrementa();
        }
        return meses;
    }

    @Override
    public String getResumen() {
        return nombre + " (" + unidad + "): total = " + getTotal();
    }
}
