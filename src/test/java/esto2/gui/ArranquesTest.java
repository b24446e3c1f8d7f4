/*
 * Starts the program's entry points in separate JVMs, as a user would, and checks their printed
 * output, exit code and log files. lanzar builds the java command from the build folders and runs
 * it in the test's temporary folder. The tests here pass Lanzador as the main class with the mode
 * it should open, and ZonaLiderTest reuses lanzar for ZonaLider's own main.
 */
package esto2.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Los arranques del programa, cada uno en un proceso como lo lanza el usuario.*/
public class ArranquesTest {

    @TempDir
    Path dir;

    /** Salida del proceso; el código de salida va en la última línea.*/
    public static String lanzar(Path dir, String... args) throws Exception {
        // The command uses the running JVM's java, the native library folder and both class
        // folders, with test classes first.
        List<String> orden = new ArrayList<String>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java",
                "-Djava.library.path=" + new File("target/native").getAbsolutePath(),
                "-cp", new File("target/test-classes").getAbsolutePath() + File.pathSeparator
                        + new File("target/classes").getAbsolutePath()));
        orden.addAll(Arrays.asList(args));
        // Standard error is merged into the output so error text is checked too, and relative
        // names such as logs resolve in the temporary folder.
        Process p = new ProcessBuilder(orden).directory(dir.toFile()).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from blocking on a full pipe.
        String salida = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return salida + "SALIDA " + p.waitFor();
    }

    @Test
    void ficheroDeOrdenesConLogYSalir() throws Exception {
        // The final "curva" line, with no property, lists the object and gives the "c1 = 0.5" line
        // in the log.
        Files.writeString(dir.resolve("ordenes.txt"),
                "crear Contenedor obras\nobras crear Comportamiento curva\ncurva c1 0.5\ncurva\n");
        String salida = lanzar(dir, "esto2.gui.Lanzador", "esto2", "-fo", "ordenes.txt", "mi.log");
        assertTrue(salida.contains("VENTANA JFrame ESTO2 true"), salida);
        assertTrue(salida.contains("NODO curva") && salida.contains("NODO obras"), salida);
        assertTrue(salida.endsWith("SALIDA 0"), salida);
        String log = Files.readString(dir.resolve("mi.log"));
        assertTrue(log.contains("    c1 = 0.5\n"), log);
        // Splitting counts the occurrences, so the order must appear in the log exactly once.
        assertEquals(1, log.split("> curva c1 0.5", -1).length - 1, log);
        // When a log name is given, the default ESTO2.log is not created.
        assertFalse(Files.exists(dir.resolve("ESTO2.log")));
    }

    @Test
    void aspectoJavaYLogPorDefecto() throws Exception {
        String salida = lanzar(dir, "esto2.gui.Lanzador", "esto2", "-java");
        assertTrue(salida.contains("ASPECTO Metal"), salida);
        assertTrue(Files.exists(dir.resolve("ESTO2.log")));
    }

    @Test
    void xmlQueFaltaDaErrorSinTraza() throws Exception {
        // A missing XML goes to the log as an error message, with no exception trace in the
        // output.
        String salida = lanzar(dir, "esto2.gui.Lanzador", "esto2", "falta.xml", "x.log");
        String log = Files.readString(dir.resolve("x.log"));
        assertTrue(log.startsWith("#ERROR: No se puede leer el fichero XML falta.xml"), log);
        assertFalse(salida.contains("Exception"), salida);
    }

    @Test
    void consolaSolaEjecutaYRegistraSusOrdenes() throws Exception {
        String salida = lanzar(dir, "esto2.gui.Lanzador", "consola", "crear Comportamiento curva");
        assertTrue(salida.contains("VENTANA JFrame ConsolaESTO2 true"), salida);
        assertTrue(salida.contains("> crear Comportamiento curva"), salida);
        String log = Files.readString(dir.resolve("ESTO2.log"));
        assertTrue(log.contains(" Prueba del Panel de Consola ...\n> crear Comportamiento curva\n"), log);
    }

    @Test
    void borrarAbreSuVentana() throws Exception {
        String salida = lanzar(dir, "esto2.gui.Lanzador", "borrar");
        assertTrue(salida.contains("VENTANA Borrar"), salida);
        // La etiqueta se ve y recibe una línea por la tecla del combo y otra por la del campo.
        assertTrue(salida.contains("ETIQUETA <html> <h1>Hola</h1> <p> Como estamosOtra nueva l"), salida);
        // The label gets one line break per key typed: one in the combo's field and one in the
        // plain field.
        assertEquals(2, salida.split("<br>", -1).length - 1, salida);
        assertTrue(salida.endsWith("SALIDA 0"), salida);
    }
}
