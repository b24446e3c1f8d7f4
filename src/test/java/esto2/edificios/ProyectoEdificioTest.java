/*
 * Tests a building project built through text orders. They cover a full-year simulation and its
 * result file, and single-hour calls made by hand on each equipment model. They also cover user
 * errors that must come out as printed messages and return codes, and the hourly convergence loop.
 * Assertions read both the captured console output and files written to a temporary folder.
 */
package esto2.edificios;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import esto2.PruebaConSalida;
import esto2.edificios.EQ.EQ_Acumulador_AC;
import esto2.edificios.EQ.EQ_Caldera;
import esto2.edificios.EQ.EQ_ED_AireAgua_BDC;
import esto2.nucleo.Instante;
import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.util.AireHumedo;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Un proyecto de edificio construido con órdenes: simulación, resultados y llamadas de los equipos.*/
public class ProyectoEdificioTest extends PruebaConSalida {

    /**
     * JUnit gives each test a fresh folder, and the project writes its output there through
     * pathSalida.
     */
    @TempDir
    Path dir;

    /** Fichero meteorológico de n horas: 5 ºC y 80 % en enero, 25 ºC y 50 % el resto del año.*/
    static Path clima(Path dir, int n) throws Exception {
        // The header starts with the comment character, so the reader skips it and does not count
        // it as an hour.
        StringBuilder s = new StringBuilder("; mes dia hora Tseca HR Presion\n");
        for (int i = 0; i < n; i++) {
            // The first 744 lines are January's 31 days of 24 hours; only fields 3 to 5 are read,
            // so the date fields can stay fixed.
            s.append(i < 744 ? "1 1 0 5 80 101325\n" : "2 1 0 25 50 101325\n");
        }
        Path f = dir.resolve("clima.txt");
        Files.writeString(f, s);
        return f;
    }

    /** El proyecto P1 con todos los modelos, como en el ejemplo del README.*/
    private void crearProyecto() throws Exception {
        // Sets the values checked below: Gas factors 1.2 and 0.25, tank UA 2, boiler capNom 24
        // with c1 -0.005, and heat pump c3 0.02.
        ordenes("crear ProyectoEdificio P1\nP1 pathSalida " + dir + "\nP1 crear Meteo clima\n"
                + "clima fichero " + clima(dir, 8760) + "\nP1 meteo clima\n"
                + "P1 crear TipoEnergia Electricidad\nP1 crear TipoEnergia Gas\n"
                + "Gas energiaPrimaria 1.2\nGas emisionesCO2 0.25\n"
                + "P1 crear Perfil_Diario perfil\nP1 crear DemandaACS acs\nacs perfilDiario perfil\n"
                + "acs TRed_01 8\nP1 crear EQ_Acumulador_AC deposito\ndeposito UA 2\n"
                + "P1 crear Comportamiento capT\ncapT c1 -0.005\nP1 crear Comportamiento renT\n"
                + "P1 crear Comportamiento renP\nP1 crear Comportamiento renTiempo\n"
                + "P1 crear EQ_Caldera caldera\ncaldera capNom 24\ncaldera cap_T capT\ncaldera ren_T renT\n"
                + "caldera ren_FCP_Potencia renP\ncaldera ren_FCP_Tiempo renTiempo\ncaldera tipoEnergia Gas\n"
                + "P1 crear Comportamiento capBDC\ncapBDC c3 0.02\nP1 crear Comportamiento conBDC\n"
                + "P1 crear Comportamiento fcpBDC\nP1 crear EQ_ED_AireAgua_BDC bomba\n"
                + "bomba cap_T capBDC\nbomba con_T conBDC\nbomba con_FCP fcpBDC");
    }

    @Test
    void simulaElAnoYEscribeLosResultados() throws Exception {
        crearProyecto();
        assertEquals(0, ordenes("P1 simular"));
        assertTrue(salida().contains("@Mensaje: Simulación de P1 terminada: 8760 horas."));
        assertEquals(0, ordenes("P1 escribirPostCALENER res.txt"));
        String res = Files.readString(dir.resolve("res.txt"));
        for (String bloque : new String[]{"DEMANDA_ACS", "CALDERA", "BDC_AIREAGUA"}) {
            // Each block must open on its own line with the name, padding, a comma and a word, and
            // close with Fin plus the name; (?s) lets .* span lines.
            assertTrue(res.matches("(?s)(.*\n)?" + bloque + " *, \\w+\n.*\nFin" + bloque + "\n.*"), res);
        }
        // 40 l/día × 3 a 45 ºC: agua de red a 8 ºC en enero (31 días) y a 15 ºC en febrero.
        String[] q = res.split("QNoCubierta ,")[1].split("\n")[0].split(" ,");
        // January trace: 120 × 4180 × 37 / 3600 = 5155.2 Wh a day; over 31 days that is about
        // 159811 Wh, within 1 Wh.
        assertEquals(120 * 4180 * (45 - 8) / 3600.0 * 31, Float.parseFloat(q[0]), 1);
        assertEquals(120 * 4180 * (45 - 15) / 3600.0 * 28, Float.parseFloat(q[1]), 1);
        assertEquals(12, q.length);
        assertTrue(res.contains("tipoCombustible, Gas"));

        // El depósito sin intercambios pierde por su UA lo almacenado sobre el ambiente.
        ordenes("deposito\nacs");
        // Showing the objects prints variable summaries of the form name (unit): total = value,
        // and the number after that marker is parsed here.
        String perdida = salida().split("Energía Perdida \\(Wh\\): total = ")[1].split("\n")[0];
        // Expected loss: 100 × 4180 × (80 − 25) / 3600 ≈ 6386 Wh.
        assertEquals(100 * 4180 * (80 - 25) / 3600.0, Float.parseFloat(perdida), 1);
        // 43800 kg is 120 kg a day for 365 days.
        assertTrue(salida().contains("mAgua (kg/h): total = 43800"), salida());
    }

    @Test
    void llamadasDeLosEquiposEnUnaHora() throws Exception {
        crearProyecto();
        // Each descendant must pass its property check with 0 before preSimulacion; preInstante
        // then runs for the first instant.
        for (ObjetoHijo o : esto2.getRaiz().getDescendientes()) {
            assertEquals(0, o.checkPropiedades());
            o.preSimulacion();
        }
        Instante t = new Instante();
        for (ObjetoHijo o : esto2.getRaiz().getDescendientes()) {
            o.preInstante(t);
        }
        TipoEnergia gas = (TipoEnergia) esto2.getRaiz().findDescendiente("Gas");
        TipoEnergia electricidad = (TipoEnergia) esto2.getRaiz().findDescendiente("Electricidad");

        EQ_Acumulador_AC deposito = (EQ_Acumulador_AC) esto2.getRaiz().findDescendiente("deposito");
        deposito.setEnergiaEntrante(1e6f);
        // With 1e6 J entering and nothing drawn, the tank needs no extra energy.
        assertEquals(0, deposito.getEnergiaNecesaria());
        // The loss term 2 · 55 · 3600 is UA 2 over the same 55 K for 3600 s, or 396000 J.
        deposito.setEnergiaSaliente(1.2e7f);
        // 80 ºC + (1e6 − 1.2e7 − 2·55·3600) / (100·4180) queda bajo los 60 ºC de consigna.
        assertEquals(1.2e7f + 2 * 55 * 3600, deposito.getEnergiaNecesaria(), 1);

        EQ_Caldera caldera = (EQ_Caldera) esto2.getRaiz().findDescendiente("caldera");
        caldera.inicia();
        caldera.setTemperaturaImpulsion(60);
        // Capacity falls with impulsion temperature: 24000 × (1 − 0.005 × 60) = 16800 W.
        assertEquals(24000 * (1 - 0.005f * 60), caldera.getPotenciaMaxima(), 0.1);
        caldera.agregaPotenciaUtilizada(2, 8400, 0.5f, false, false);
        // Un uso no válido se avisa y no descuadra los almacenes de la hora.
        caldera.agregaPotenciaUtilizada(3, 1000, 0.5f, false, false);
        caldera.postInstante(t);
        assertTrue(salida().contains("#ERROR: Uso de la energía no válido.\n\tEQ_Caldera: caldera"));
        // Expected fuel is 8400 × 0.5 / 0.92 ≈ 4565.2, scaled by the Gas factors 1.2 and 0.25 in
        // rows 11 and 12; row 13 holds the useful 8400 × 0.5 = 4200.
        float consumo = 8400 * 0.5f / 0.92f;
        assertEquals(consumo, caldera.getValorFinal(2, 10, gas), 0.1);
        assertEquals(consumo * 1.2f, caldera.getValorFinal(2, 11, gas), 0.1);
        assertEquals(consumo * 0.25f, caldera.getValorFinal(2, 12, gas), 0.1);
        assertEquals(4200, caldera.getValorFinal(2, 13, gas), 0.1);
        // Nothing was booked to use 1 or to electricity, so those results stay 0.
        assertEquals(0, caldera.getValorFinal(1, 10, gas));
        assertEquals(0, caldera.getValorFinal(2, 10, electricidad));

        // La bomba de calor corrige su capacidad con la temperatura húmeda exterior de la hora.
        EQ_ED_AireAgua_BDC bomba = (EQ_ED_AireAgua_BDC) esto2.getRaiz().findDescendiente("bomba");
        bomba.inicia();
        // Wet-bulb temperature of the first hour's air, 5 ºC and 80 % at 101.325 kPa.
        float th = new AireHumedo(1, 101.325f, 10, 5, 14, 80).get(12);
        // Coefficient c3 0.02 scales the expected 11000 W linearly with that wet-bulb temperature.
        assertEquals(11000 * (1 + 0.02f * th), bomba.getPotenciaMaxima(), 0.5);
        bomba.agregaPotenciaUtilizada(1, 5000, 1, false, true);
        bomba.agregaPotenciaUtilizada(0, 5000, 1, false, false);
        bomba.postInstante(t);
        assertEquals(11000 / 2.8f, bomba.getValorFinal(1, 10, electricidad), 0.1);
        // Only the 5000 W booked on use 1 appears in row 13 for use 1.
        assertEquals(5000, bomba.getValorFinal(1, 13, electricidad), 0.1);

        DemandaACS acs = (DemandaACS) esto2.getRaiz().findDescendiente("acs");
        // First hour: 5 kg of water heated from 8 ºC to 45 ºC, 5 × 4180 × 37 = 773300 J.
        float necesaria = 5 * 4180 * (45 - 8);
        assertEquals(necesaria, acs.getEnergiaNecesaria(), 1);
        acs.addEnergia(necesaria / 4);
        assertEquals(necesaria * 3 / 4, acs.getEnergiaNecesaria(), 1);
    }

    @Test
    void erroresDeUnUsuarioSeAvisanSinExcepciones() throws Exception {
        ordenes("crear ProyectoEdificio P1\nP1 crear Meteo clima\nclima fichero no_existe.txt");
        assertTrue(salida().contains("#ERROR: No se puede leer el fichero meteorológico no_existe.txt"));
        // Setting the property again rereads the file; 100 lines fall short of the year.
        ordenes("clima fichero " + clima(dir, 100));
        assertTrue(salida().contains("tiene 100 horas y hacen falta 8760"), salida());
        ordenes("clima fichero " + clima(dir, 8760) + "\nP1 meteo clima\nP1 crear EQ_Caldera caldera");
        assertEquals(-1, ordenes("P1 escribirPostCALENER res.txt"));
        assertTrue(salida().contains("#ERROR: P1 no tiene resultados"));

        assertEquals(-1, ordenes("P1 simular"));
        // Splitting on the message counts its occurrences; the failed check keeps the simulation
        // from starting.
        assertEquals(5, salida().split("#ERROR: Propiedad no cargada").length - 1);
        assertFalse(salida().contains("@Mensaje: Simulación"));

        // Una bomba sin tipo de energía toma la Electricidad del proyecto, si la hay.
        ordenes("P1 borrar caldera\nP1 crear EQ_ED_AireAgua_BDC bomba\nP1 crear Comportamiento c\n"
                + "bomba cap_T c\nbomba con_T c\nbomba con_FCP c");
        // The pump's three behaviours are set, but the run fails because no Electricidad energy
        // type exists yet.
        assertEquals(-1, ordenes("P1 simular"));
        assertTrue(salida().contains("#Error: No ha sido definida el tipo de energia por defecto"));
        ordenes("P1 crear TipoEnergia Electricidad");
        assertEquals(0, ordenes("P1 simular"));
        ordenes("bomba");
        assertTrue(salida().contains("tipoEnergia = Electricidad"));
    }

    @Test
    void iteraHastaQueTodosConvergenYParaEnLosErrores() throws Exception {
        ordenes("crear ProyectoEdificio P1");
        ProyectoEdificio p1 = (ProyectoEdificio) esto2.getRaiz().findDescendiente("P1");
        int[] pasadas = new int[2];
        p1.addHijo(new ObjetoHijo("tres") {
            @Override
            public boolean simular(Instante t) {
                pasadas[0]++;
                // Reports convergence only on every third call.
                return pasadas[0] % 3 == 0;
            }
        });
        p1.addHijo(new ObjetoHijo("nunca") {
            @Override
            public boolean simular(Instante t) {
                pasadas[1]++;
                return false;
            }
        });
        assertEquals(0, ordenes("P1 simular"));
        // With one child that never converges, each hour runs 50 passes and both children are
        // called on every pass.
        assertEquals(8760 * 50, pasadas[0]);
        assertEquals(8760 * 50, pasadas[1]);
        ordenes("P1 borrar nunca");
        pasadas[0] = 0;
        assertEquals(0, ordenes("P1 simular"));
        // Each hour ends on a multiple of three calls, so every hour again takes three passes:
        // 8760 × 3.
        assertEquals(8760 * 3, pasadas[0]);

        p1.addHijo(new ObjetoHijo("roto") {
            @Override
            public void postInstante(Instante t) {
                // An exception from postInstante must stop the run with -1 and a printed error
                // that names the exception class.
                throw new IllegalStateException("fallo del modelo");
            }
        });
        assertEquals(-1, ordenes("P1 simular"));
        assertTrue(salida().contains("#ERROR: La simulación de P1 se detuvo: java.lang.IllegalStateException"));
    }
}
