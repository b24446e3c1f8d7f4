/*
 * Tests that build a building project from RCC text zone files and a BIN binary file written to a
 * temporary folder, then check the zones' properties, their hour-by-hour heat balance, a full-year
 * simulation with its report, read errors, and the text readers and solver they use. rcc and bin
 * generate the inputs. proyecto writes them and sends the set-up orders to the shared esto2
 * interpreter. Each test then reads zones with leerRCC or leerBIN before using them, and checks
 * returned codes and the captured output text.
 */
package esto2.edificios;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import esto2.PruebaConSalida;
import esto2.gui.ArranquesTest;
import esto2.nucleo.Instante;
import esto2.nucleo.ficheros.FicheroTXT_IN_BDL;
import esto2.nucleo.ficheros.FicheroTXT_IN_SEC;
import esto2.nucleo.util.AireHumedo;
import esto2.nucleo.util.NewtonRaphsonModificado;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Zonas de LIDER leídas de ficheros RCC y BIN, su balance térmico y su simulación.*/
public class ZonaLiderTest extends PruebaConSalida {

    /**
     * JUnit gives each test a new empty folder, so files written by one test never reach another.
     */
    @TempDir
    Path dir;

    /** GP0 = g0 + p0·cp·m y GP1 = g1 + p1·cp·m de las zonas de prueba (m = 0.01 kg/s).*/
    static final float GP0 = 50 + 1.0f * 1007 * 0.01f;
    /**
     * With these numbers GP0 = 50 + 10.07 = 60.07 and GP1 = -40 - 9.063 = -49.063, and both feed
     * the expected temperatures below.
     */
    static final float GP1 = -40 - 0.9f * 1007 * 0.01f;

    /** RCC de una zona con calefacción todo el año: LIDER la mantiene a 20 ºC con -500 W.*/
    static String rcc(String cabecera) {
        // One line per hour of an 8760-hour year sits between "m es" and "f es", which open and
        // close the section named es, as the section reader test at the end shows.
        StringBuilder s = new StringBuilder(cabecera + "m es\n");
        for (int i = 0; i < 8760; i++) {
            s.append("1 1 0 1 0 0 0 0 0 -500 0 20 25 20 0.01 ; hora\n");
        }
        return s.append("f es\n").toString();
    }

    /**
     * The 24 values of Factores_peso_g (50, -40 and 22 zeros) give the g_0 to g_23 entries checked
     * in the XML, and the quoted name "P1 E3" must stay one field despite its space.
     */
    static final String CABECERA = "; Zona de prueba\nArea_m2 = 25.0\nVolumen_m3 = 67.5\n"
            + "Factores_peso_p = 1.0 -0.9\nFactores_peso_g = 50 -40" + " 0".repeat(22) + "\n"
            + "UAext_W_K = 30.5\nZonas_Adyacentes = \"P1_E2\" \"P1 E3\"\nUAint_W_K = 4.1 2.2\n";

    /** BIN con dos zonas como la del RCC; la segunda, con 5 kW latentes, se satura de humedad.*/
    static byte[] bin() {
        // Per zone the buffer holds a 64-byte name, 29 floats (6 written, 22 left zero, then
        // UAext), an int count of neighbours, one 64-byte name plus its float UA (68 bytes) and
        // 8760 records of 8 four-byte fields, so 4 + 2 × 280572 = 561148 bytes, with the zone
        // count 2 first.
        ByteBuffer b = ByteBuffer.allocate(4 + 2 * (64 + 29 * 4 + 4 + 68 + 8760 * 32)).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(2);
        for (int z = 1; z <= 2; z++) {
            // "P1_E" plus a digit is 5 bytes, and 59 NULs pad the name to the 64 bytes of the
            // field.
            b.put(("P1_E" + z + "\0".repeat(59)).getBytes(StandardCharsets.US_ASCII));
            for (float v : new float[]{25, 67.5f, 1, -0.9f, 50, -40}) {
                b.putFloat(v);
            }
            // Moving the position leaves the 22 floats at the zeros a new buffer starts with.
            b.position(b.position() + 22 * 4).putFloat(30.5f).putInt(1);
            // Zone 1 names P1_E2 as its neighbour, and zone 2 names P1_E1.
            b.put(("P1_E" + (3 - z) + "\0".repeat(59)).getBytes(StandardCharsets.US_ASCII)).putFloat(4.1f);
            for (int i = 0; i < 8760; i++) {
                // Only the fourth field differs between the zones: 0 for the first and 5000 for
                // the second.
                b.putInt(1).putInt(0).putFloat(-500).putFloat(z == 1 ? 0 : 5000).putFloat(20)
                        .putFloat(25).putFloat(20).putFloat(0.01f);
            }
        }
        return b.array();
    }

    private ZonaLider zona(String nombre) {
        // A name not in the tree gives null, which the error test relies on with assertNull.
        return (ZonaLider) esto2.getRaiz().findDescendiente(nombre);
    }

    private void proyecto() throws Exception {
        Files.writeString(dir.resolve("z1.rcc"), rcc(CABECERA));
        Files.write(dir.resolve("lider.bin"), bin());
        // The weather file covers the same 8760 hours as the zone data.
        ordenes("crear ProyectoEdificio P1\nP1 pathRCC " + dir + "\nP1 pathBin " + dir + "\nP1 pathSalida " + dir
                + "\nP1 crear Meteo clima\nclima fichero " + ProyectoEdificioTest.clima(dir, 8760) + "\nP1 meteo clima");
    }

    @Test
    void leerRCCyBINAnadenLasZonas() throws Exception {
        proyecto();
        assertEquals(0, ordenes("P1 leerRCC Z1 z1.rcc"));
        // Writing the properties lets the read values be checked as XML text; the test expects 1
        // from this order.
        assertEquals(1, ordenes("Z1 escribirPropiedades z1.xml"));
        String xml = Files.readString(dir.resolve("z1.xml"));
        for (String s : new String[]{"<Area_suelo>25.0</Area_suelo>", "<Volumen>67.5</Volumen>",
            "<UA_exterior>30.5</UA_exterior>", "<P_1>-0.9</P_1>", "<g_1>-40.0</g_1>", "<g_23>0.0</g_23>",
            "<Nombre>P1 E3</Nombre>\n   <UA_entre_zonas>2.2</UA_entre_zonas>"}) {
            assertTrue(xml.contains(s), xml);
        }
        assertEquals(0, ordenes("P1 leerBIN lider.bin"));
        assertEquals(67.5f, zona("P1_E2").getVolumen());
        assertEquals("P1_E2", zona("P1_E2").toString());
        ordenes("P1_E2 escribirPropiedades e2.xml");
        // The neighbour of P1_E2 and its UA of 4.1 come from the BIN.
        assertTrue(Files.readString(dir.resolve("e2.xml")).contains("<Nombre>P1_E1</Nombre>\n   <UA_entre_zonas>4.1"));
    }

    @Test
    void balanceDeLaZonaHoraAHoraYLlamadasDeLosSistemas() throws Exception {
        proyecto();
        ordenes("P1 leerRCC Z1 z1.rcc");
        ZonaLider z = zona("Z1");
        assertTrue(z.preSimulacion());
        Instante t = new Instante();
        // preSimulacion must succeed, and preInstante must run before each hour's balance is asked
        // for.
        z.preInstante(t);
        // Sin sistemas la zona pierde los -500 W de LIDER: T = (-500 + GP0·20) / GP0.
        assertEquals(-500, z.getCargaSensibleNecesaria(t), 0.05);
        // With GP0 = 60.07, t0 = (−500 + 1201.4) / 60.07 ≈ 11.68 ºC.
        float t0 = (-500 + GP0 * 20) / GP0;
        assertEquals(t0, iterar(z, t), 1e-3);
        z.postInstante(t);
        t.incrementa();
        z.preInstante(t);
        // Segunda hora: K = p0·QL - p1·(Qreal - QL) + GP0·TL + GP1·(TL - Treal).
        float ki = -500 - 0.9f * 500 * -1 + GP0 * 20 + GP1 * (20 - t0);
        assertEquals(ki / GP0, iterar(z, t), 1e-3);
        z.postInstante(t);
        // After postInstante, the hour's temperature becomes the previous temperature for the next
        // hour.
        assertEquals(ki / GP0, z.getTz_1(), 1e-3);

        t.incrementa();
        z.preInstante(t);
        // Equipment that supplies exactly the load LIDER needed holds the zone at its 20 ºC and
        // leaves no load pending.
        z.addCargaSensibleEquipos(z.getCargaSensibleNecesaria(t));
        assertEquals(20, iterar(z, t), 1e-3);
        assertEquals(0, z.getCargaSensibleNecesaria(t), 0.05);
        AireHumedo impulsion = new AireHumedo(1, 101.325f, 10, 35, 11, 8);
        z.addAireImpulsion(impulsion, 0.02f);
        // Mixing in 0.02 kg/s of supply air at 35 ºC gives (1201.4 + 704.9) / (60.07 + 20.14) ≈
        // 23.77 ºC.
        assertEquals((20 * GP0 + 0.02f * 1007 * 35) / (GP0 + 0.02f * 1007), iterar(z, t), 1e-3);
        z.delAireImpulsion(impulsion, 0.02f);
        // delAireImpulsion must undo addAireImpulsion exactly for the zone to return to 20 ºC.
        assertEquals(20, iterar(z, t), 1e-3);
        AireHumedo aire = new AireHumedo(1, 101.325f, 10, 0, 14, 0);
        z.getAireHumedo(aire);
        float w = aire.get(11);
        z.addCargaLatenteEquipos(1000);
        iterar(z, t);
        z.getAireHumedo(aire);
        // A latent load of 1000 W raises value 11 of the air state, while value 10 stays at the
        // zone's 20 ºC.
        assertTrue(aire.get(11) > w);
        assertEquals(20, aire.get(10), 1e-3);
        // The hourly data carries set points of 20 and 25, and the heating load makes the zone
        // report heating but not cooling.
        assertTrue(z.estaFuncionando(t) && z.estaFuncionandoCal(t) && !z.estaFuncionandoRef(t));
        assertEquals(20, z.getTConsignaBaja(t));
        assertEquals(25, z.getTConsignaAlta(t));
    }

    /** Simula la zona en el instante hasta que converge, como el proyecto; da su temperatura.*/
    private float iterar(ZonaLider z, Instante t) {
        // The test fails if the zone needs 50 passes or more to converge.
        int pasadas = 0;
        while (!z.simular(t)) {
            assertTrue(++pasadas < 50);
        }
        return z.getTz();
    }

    @Test
    void simulaLasZonasYEscribeSusResultados() throws Exception {
        proyecto();
        ordenes("P1 leerRCC Z1 z1.rcc\nP1 leerBIN lider.bin");
        assertEquals(0, ordenes("P1 simular"));
        // The 5000 W latent load of the second zone keeps it saturated for all 8760 hours, while
        // Z1, without it, gets no message.
        assertTrue(salida().contains("@Mensaje: La zona P1_E2 estuvo 8760 horas por encima del 99% de humedad relativa"));
        assertFalse(salida().contains("@Mensaje: La zona Z1"));
        assertEquals(0, ordenes("P1 escribirPostCALENER res.txt"));
        String res = Files.readString(dir.resolve("res.txt"));
        // There is one FinESPACIO per zone: Z1 from the RCC, and P1_E1 and P1_E2 from the BIN.
        assertEquals(3, res.split("FinESPACIO").length - 1);
        // La zona flota por debajo de la consigna de 20 ºC todas las horas de calefacción.
        assertTrue(res.startsWith("ESPACIO   , Z1\nnhFuncionaRef ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0\n"
                + "nhFuncionaCal ,744 ,672 ,744 ,720 ,744 ,720 ,744 ,744 ,720 ,744 ,720 ,744\n"
                + "nhCortaRef ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0 ,0\n"
                + "nhCortaCal ,744 ,672 ,744 ,720 ,744 ,720 ,744 ,744 ,720 ,744 ,720 ,744\n"), res);
    }

    @Test
    void erroresDeLecturaNoAnadenZonas() throws Exception {
        proyecto();
        // A missing file and a header without the UAext_W_K key must fail with a data error and
        // add no zone.
        assertEquals(-1, ordenes("P1 leerRCC Z1 falta.rcc"));
        Files.writeString(dir.resolve("sinUA.rcc"), rcc(CABECERA.replace("UAext_W_K", "UA")));
        assertEquals(-1, ordenes("P1 leerRCC Z2 sinUA.rcc"));
        assertEquals(2, salida().split("#Error leyendo datos zona").length - 1);
        // Resultados horarios con un campo roto, o sin la sección "es".
        Files.writeString(dir.resolve("roto.rcc"), rcc(CABECERA).replaceFirst("-500", "x"));
        assertEquals(-1, ordenes("P1 leerRCC Z3 roto.rcc"));
        // This file has only the header, so there is no es section to read.
        Files.writeString(dir.resolve("sinHoras.rcc"), CABECERA);
        assertEquals(-1, ordenes("P1 leerRCC Z4 sinHoras.rcc"));
        assertEquals(2, salida().split("#Error leyendo resultados de zona").length - 1);
        assertNull(zona("Z1"));
        assertNull(zona("Z2"));
        assertNull(zona("Z3"));
        assertNull(zona("Z4"));
        assertEquals(-1, ordenes("P1 leerBIN falta.bin"));
        assertTrue(salida().contains("#ERROR: No se puede leer el fichero BIN falta.bin"));
    }

    @Test
    void mainDeZonaLiderLeeSusFicheros() throws Exception {
        // In a new process started from an empty folder, main reports P1_E6_Dormitorios.rcc as
        // unreadable; once the lider folder holds that file and a BIN named "Unizona.", the
        // process exits with code 0.
        String vacio = ArranquesTest.lanzar(dir, "esto2.edificios.ZonaLider");
        assertTrue(vacio.contains("#Error leyendo datos zona. Fichero: P1_E6_Dormitorios.rcc"), vacio);
        Files.createDirectory(dir.resolve("lider"));
        Files.write(dir.resolve("lider/Unizona."), bin());
        Files.writeString(dir.resolve("lider/P1_E6_Dormitorios.rcc"), rcc(CABECERA));
        assertEquals("SALIDA 0", ArranquesTest.lanzar(dir, "esto2.edificios.ZonaLider"));
    }

    @Test
    void lecturaDeClavesYSeccionesConComentariosYComillas() throws Exception {
        Path f = dir.resolve("f.txt");
        // The first line is a comment, so Area_m2 gives 25.5. The quoted "a b" is one field and
        // the text after ';' is dropped, leaving 2 fields. The lone x has no value.
        Files.writeString(f, "; Area_m2 = 1\nArea_m2=25.5 ; comentario\nNombres = \"a b\" c ; \"d\"\n"
                + "x\nm otra\n1 2\nf otra\nm es\n\n; nada\n3 4.5 ; 6\n");
        FicheroTXT_IN_BDL bdl = new FicheroTXT_IN_BDL(dir + "\\f.txt");
        assertTrue(bdl.buscarKeyword("Area_m2"));
        assertEquals(1, bdl.getNumeroCampos());
        assertEquals(25.5f, bdl.getCampo_float(0));
        assertTrue(bdl.buscarKeyword("Nombres"));
        assertEquals(2, bdl.getNumeroCampos());
        assertEquals("a b", bdl.getCampo_string(0));
        assertFalse(bdl.buscarKeyword("x"));
        assertEquals(0, bdl.getNumeroCampos());

        FicheroTXT_IN_SEC sec = new FicheroTXT_IN_SEC(f.toString());
        // The arguments match the characters the file uses: space between fields, ';' for
        // comments, 'm' and 'f' for section starts and ends, then '=' and the double quote.
        sec.Configura(' ', ';', 'm', 'f', '=', '"');
        assertTrue(sec.BuscarSeccion("es"));
        // The empty line and the comment line inside es are skipped, so the first record is "3
        // 4.5".
        assertTrue(sec.siguiente());
        assertEquals(3, sec.dameCampo_entero(0));
        assertEquals(4.5f, sec.dameCampo_real(1));
        // The section has no closing line, and reading stops at the end of the file.
        assertFalse(sec.siguiente());
    }

    @Test
    void pasoDeLaSecanteYSuLimite() {
        NewtonRaphsonModificado nr = new NewtonRaphsonModificado();
        nr.setDeltaXMax(4);
        nr.setToleranciaRel(0.001f);
        // Raíz de r(x) = 6 - x/2 (x = 12): primer paso x + r; cada paso, limitado a 4.
        assertEquals(4, nr.xEstimado(0, 6, 0));
        assertFalse(nr.getConvergio());
        assertEquals(8, nr.xEstimado(4, 4, 1), 1e-9);
        assertEquals(12, nr.xEstimado(8, 2, 2), 1e-9);
        assertFalse(nr.getConvergio());
        // At 12 a residual of 0.01 counts as converged, and the next call with 0.02 clears the
        // flag again.
        assertEquals(12, nr.xEstimado(12, 0.01, 3), 0.1);
        assertTrue(nr.getConvergio());
        nr.xEstimado(12, 0.02, 4);
        assertFalse(nr.getConvergio());
    }
}
