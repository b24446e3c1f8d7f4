/*
 * Checks the core through the shared esto2 interpreter and its captured output. It covers orders
 * routed by object name, failing orders, field splitting, float properties with range and default,
 * name references limited by project and class, building objects from XML, and running a file of
 * orders. Orders expected to succeed return 0, errors return -1, and error messages are checked by
 * their text.
 */
package esto2.nucleo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import esto2.PruebaConSalida;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reglas del núcleo: reparto de órdenes, propiedades, referencias y lectura de XML.*/
public class NucleoTest extends PruebaConSalida {

    @Test
    void ordenesRepartidasPorNombreDeObjeto() {
        // An order starting with crear goes to the root, and one starting with an object's name
        // goes to that object.
        assertEquals(0, esto2.procesarOrden("crear Contenedor obras"));
        assertEquals(0, esto2.procesarOrden("obras crear Comportamiento curva"));
        Comportamiento curva = (Comportamiento) esto2.getRaiz().findDescendiente("curva");
        assertSame(esto2.getRaiz().findDescendiente("obras"), curva.getPadre());
        assertEquals(0, esto2.procesarOrden("curva c1 0.5"));
        assertEquals(0, esto2.procesarOrden("curva c3 2"));
        // Worked: with c1 = 0.5 and c3 = 2, inputs {4, 3} give 1 + 2 + 6 = 9, while input {4}
        // alone gives 1 + 2 = 3, so the c3 term drops out with one input.
        assertEquals(1 + 0.5f * 4 + 2 * 3, curva.getValor(new float[]{4, 3}), 1e-6);
        assertEquals(1 + 0.5f * 4, curva.getValor(new float[]{4}), 1e-6);
        assertEquals(0, esto2.procesarOrden("curva"));
        assertTrue(salida().contains("Comportamiento curva"));
        assertTrue(salida().contains("c1 = 0.5"));
        // A blank order does nothing and still counts as success.
        assertEquals(0, esto2.procesarOrden("   "));
        assertEquals(0, esto2.procesarOrden("obras borrar curva"));
        assertNull(esto2.getRaiz().findDescendiente("curva"));
    }

    @Test
    void ordenesErroneasDevuelvenMenosUno() {
        esto2.procesarOrden("crear Comportamiento curva");
        assertEquals(-1, esto2.procesarOrden("curva c1 abc"));
        assertEquals(-1, esto2.procesarOrden("nada"));
        // c9 is not a property of the object, so the order fails.
        assertEquals(-1, esto2.procesarOrden("curva c9 1"));
        assertEquals(-1, esto2.procesarOrden("crear Inexistente x"));
        assertEquals(-1, esto2.procesarOrden("crear Comportamiento"));
        assertEquals(-1, esto2.procesarOrden("borrar otra"));
        // "quizas" is not a value the property accepts, so the order fails.
        assertEquals(-1, esto2.procesarOrden("ocultarSalida quizas"));
        assertTrue(salida().contains("#ERROR: Orden no reconocida"));
        assertTrue(salida().contains("#ERROR: Clase desconocida: Inexistente"));
    }

    @Test
    void camposEntreComillasYNumero() {
        // The quoted text keeps its space and loses its quotes, and extra spaces add no fields,
        // leaving four fields.
        Orden orden = new Orden("  Z1 escribirPropiedades \"mi fichero.xml\"  x");
        assertEquals(4, orden.getNCampos());
        assertEquals("mi fichero.xml", orden.getCampo(2));
        assertTrue(orden.igualCampo(1, "escribirPropiedades"));
        // An index past the end gives false rather than an exception.
        assertTrue(!orden.igualCampo(9, "x"));
        // A wrong field count fails and prints #ERROR.
        assertTrue(!orden.testNCampos(3));
        assertTrue(salida().contains("#ERROR"));
    }

    @Test
    void propiedadRealConRangoYValorPorDefecto() {
        // The default is 45, and the value prints with the pattern "0.0".
        PropiedadFloat p = new PropiedadFloat("TUso", "Temperatura", 45, "0.0");
        p.setRango(30, 90);
        // Out-of-range or unreadable text is rejected, and the value stays 45.
        assertTrue(!p.setValorString("95"));
        assertTrue(!p.setValorString("x"));
        assertEquals(45, p.getValor());
        p.setValorDefecto(50);
        // Changing the default moves the value while it has not been set; after
        // setValorString("60"), a new default leaves 60.
        assertEquals(50, p.getValor());
        assertTrue(p.setValorString("60"));
        p.setValorDefecto(70);
        assertEquals("60.0", p.getValorString());
    }

    @Test
    void referenciaPorNombreDentroDelProyectoYDeSuClase() {
        Contenedor proyecto = new Contenedor("P1");
        esto2.getRaiz().addHijo(proyecto);
        ObjetoHijo equipo = new ObjetoHijo("equipo");
        PropiedadReferencia curva = new PropiedadReferencia("curva", "Curva", null, Comportamiento.class);
        equipo.addPropiedad(curva);
        proyecto.addHijo(equipo);
        proyecto.addHijo(new Contenedor("otro"));
        esto2.procesarOrden("crear Comportamiento fuera");
        esto2.procesarOrden("P1 crear Comportamiento c");

        // "otro" is in P1 but is a Contenedor, and "fuera" is a Comportamiento but sits at the
        // root, outside P1. Both fail and leave the reference null.
        assertEquals(-1, esto2.procesarOrden("equipo curva otro"));
        assertEquals(-1, esto2.procesarOrden("equipo curva fuera"));
        assertNull(curva.getValor());
        assertEquals(0, esto2.procesarOrden("equipo curva c"));
        assertSame(esto2.getRaiz().findDescendiente("c"), curva.getValor());
    }

    @Test
    void xmlCreaObjetosConPropiedadesEHijos(@TempDir Path dir) throws Exception {
        Path xml = dir.resolve("proyecto.xml");
        Files.writeString(xml, "<ESTO2><Contenedor nombre=\"obras\">"
                + "<Comportamiento nombre=\"curva\" c0=\"2\" c2=\"0.25\"/></Contenedor>"
                + "<Comportamiento nombre=\"suelta\"/>"
                + "<ProyectoEdificio nombre=\"P1\" meteo=\"clima\"><Meteo nombre=\"clima\"/>"
                + "<TipoEnergia nombre=\"Gas\"/><EQ_Caldera nombre=\"caldera\" tipoEnergia=\"Gas\"/>"
                + "<EQ_Caldera nombre=\"otra\" tipoEnergia=\"Gasoil\"/></ProyectoEdificio></ESTO2>");
        esto2.leerXML(xml.toString());
        Comportamiento curva = (Comportamiento) esto2.getRaiz().findDescendiente("curva");
        assertEquals("obras", curva.getPadre().toString());
        // Worked: c0 = 2 and c2 = 0.25 with input 2 give 2 + 0.25·4 = 3.
        assertEquals(2 + 0.25f * 4, curva.getValor(new float[]{2}), 1e-6);
        // The eight are obras, curva, suelta, P1, clima, Gas, caldera and otra, so the caldera
        // with the unknown Gasoil is still created.
        assertEquals(8, esto2.getRaiz().getDescendientes().size());
        Contenedor p1 = (Contenedor) esto2.getRaiz().findDescendiente("P1");
        // meteo resolves to clima even though the attribute comes before the Meteo child in the
        // file.
        assertSame(p1.findDescendiente("clima"), ((PropiedadReferencia) p1.getPropiedad("meteo")).getValor());
        assertSame(p1.findDescendiente("Gas"), ((PropiedadReferencia) p1.findDescendiente("caldera")
                .getPropiedad("tipoEnergia")).getValor());
        assertTrue(salida().contains("#ERROR: No hay en el proyecto un objeto Gasoil"));

        // An unreadable XML only prints an error.
        esto2.leerXML(dir.resolve("no_existe.xml").toString());
        assertTrue(salida().contains("#ERROR: No se puede leer el fichero XML"));
    }

    @Test
    void ficheroDeOrdenes(@TempDir Path dir) throws Exception {
        Path f = dir.resolve("ordenes.txt");
        // The empty line between orders is skipped, and the next order still runs.
        Files.writeString(f, "crear Comportamiento curva\n\ncurva c5 3\n");
        esto2.procesarFichero(f.toString());
        Comportamiento curva = (Comportamiento) esto2.getRaiz().findDescendiente("curva");
        // Worked: 1 + 3·2·5 = 31, with c5 multiplying the product of both inputs.
        assertEquals(1 + 3 * 2 * 5, curva.getValor(new float[]{2, 5}), 1e-6);
        // An unreadable order file only reports an error.
        esto2.procesarFichero(dir.resolve("no.txt").toString());
        assertTrue(salida().contains("#ERROR: No se puede leer el fichero de órdenes"));
    }
}
