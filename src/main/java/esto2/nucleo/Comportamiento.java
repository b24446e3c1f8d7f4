package esto2.nucleo;

/**
 * Curva de comportamiento de un equipo:
 * c0 + c1·x0 + c2·x0² + c3·x1 + c4·x1² + c5·x0·x1 (x1 = 0 si sólo hay una variable).
 */
public class Comportamiento extends ObjetoHijo {

    protected PropiedadFloat[] c = new PropiedadFloat[6];

    public Comportamiento(String nombre) {
        super(nombre);
        for (int i = 0; i < 6; i++) {
            addPropiedad(c[i] = new PropiedadFloat("c" + i, "Coeficiente " + i,
                    i == 0 ? 1 : 0, "0.######"));
        }
    }

    public float getValor(float[] x) {
        float x0 = x[0];
        float x1 = x.length > 1 ? x[1] : 0;
        return c[0].getValor() + c[1].getValor() * x0 + c[2].getValor() * x0 * x0
                + c[3].getValor() * x1 + c[4].getValor() * x1 * x1 + c[5].getValor() * x0 * x1;
    }
}
