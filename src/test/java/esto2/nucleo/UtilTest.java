/*
 * Checks the moist-air helper against reference values within tolerances, and the hourly calendar
 * by writing 1 into every hour of the year, so that the monthly and annual totals equal the hour
 * counts.
 */
package esto2.nucleo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import esto2.nucleo.util.AireHumedo;

import org.junit.jupiter.api.Test;

/** Psicrometría contra puntos conocidos, y el calendario de las horas del año.*/
public class UtilTest {

    @Test
    void aireHumedoEnPuntosConocidos() {
        // After the first two arguments, the constructor takes code and value pairs, and get reads
        // values by the same codes.
        AireHumedo aire = new AireHumedo(1, 101.325f, 10, 25, 14, 50);
        assertEquals(9.88, aire.get(11), 0.02);
        assertEquals(17.9, aire.get(12), 0.1);
        assertEquals(1.177, aire.get(17), 0.005);
        assertTrue(aire.set(10, 20, 11, 7.3f));
        assertEquals(50.1, aire.get(14), 0.3);
        assertTrue(aire.set(10, -10, 14, 80));
        assertEquals(1.28, aire.get(11), 0.01);
        assertEquals(30, new AireHumedo(1, 101.325f, 10, 30, 14, 100).get(12), 0.05);
        // When set cannot satisfy the pair it is given, it reports this by returning false.
        assertFalse(aire.set(10, 20, 11, 20));
        AireHumedo copia = new AireHumedo(1, 90, 10, 0, 14, 0);
        copia.copiar(aire);
        // copiar replaces the copy's construction values with those last set on aire.
        assertEquals(20, copia.get(10));
        assertEquals(20, copia.get(11), 1e-4);
    }

    @Test
    void horasDelAnoPorMesesYTotales() {
        VariableFloat v = new VariableFloat("v", new Periodo(), "Energía", "Wh");
        Instante t = new Instante();
        for (int i = 0; i < Periodo.N_INSTANTES; i++) {
            v.setFloat(t, 1);
            // Index 743 is January's last hour (31 × 24 = 744) and 744 is February's first, so the
            // month must change exactly there.
            if (i == 743 || i == 744) {
                assertEquals(i == 743 ? 1 : 2, t.getMes());
            }
            t.incrementa();
        }
        // Each month sums to 24 times its day count, so 672 = 28 × 24 means February has 28 days.
        assertArrayEquals(new float[]{744, 672, 744, 720, 744, 720, 744, 744, 720, 744, 720, 744},
                v.getTotalMeses());
        assertEquals(8760, v.getTotal());
        Instante fin = new Instante();
        // Starting at index 0, 8759 steps reach the last of the 365 × 24 = 8760 hours.
        for (int i = 0; i < 8759; i++) {
            fin.incrementa();
        }
        assertEquals("31/12 23:00", fin.toString());
    }
}
