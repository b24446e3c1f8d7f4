/*
 * Opens the main window in the test JVM from a small XML and drives it through Swing as a user
 * would. The order field, output area, tree and buttons are found once among all components and
 * shared by the helpers. Orders are typed, and Ejecutar is clicked on the event thread, with the
 * tree and output checked after each. The test then covers Limpiar, hidden output against the log,
 * and a change of look and feel through its dialog.
 */
package esto2.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** La ventana principal abierta con un XML: árbol, consola, ocultar salida, log y Look & Feel.*/
public class VentanaTest {

    private List<Component> componentes;
    private JTextField comando;
    private JOutputArea area;
    private JTree arbol;

    /**
     * Returns the first component of the class, or null if there is none.
     */
    private <T> T buscar(Class<T> clase) {
        return componentes.stream().filter(clase::isInstance).map(clase::cast).findFirst().orElse(null);
    }

    private AbstractButton boton(String accion) {
        // Buttons are matched on the action command, not the label, and get throws if no button
        // has it.
        return componentes.stream().filter(c -> c instanceof AbstractButton
                && accion.equals(((AbstractButton) c).getActionCommand()))
                .map(c -> (AbstractButton) c).findFirst().get();
    }

    private int orden(String texto) throws Exception {
        // The order runs on the event thread and the call waits, so the field is read after the
        // order has run.
        SwingUtilities.invokeAndWait(() -> {
            comando.setText(texto);
            boton("Ejecutar").doClick();
        });
        // A cleared field counts as success and a kept text as failure, as the rejected "curva c1
        // abc" shows.
        return comando.getText().isEmpty() ? 0 : -1;
    }

    /**
     * The depth-first enumeration lists children before their parent, so "c0 P0 ESTO2" means c0
     * under P0 under the root.
     */
    private String nodos() {
        StringBuilder s = new StringBuilder();
        ((DefaultMutableTreeNode) arbol.getModel().getRoot()).depthFirstEnumeration().asIterator()
                .forEachRemaining(n -> s.append(n).append(' '));
        return s.toString();
    }

    @Test
    void ventanaConArbolYConsola(@TempDir Path dir) throws Exception {
        Path xml = dir.resolve("proyecto.xml");
        Files.writeString(xml, "<ESTO2><Contenedor nombre=\"P0\"><Comportamiento nombre=\"c0\"/></Contenedor></ESTO2>");
        Path log = dir.resolve("ventana.log");
        Esto2_II.main(new String[]{xml.toString(), log.toString()});
        // An empty task on the event thread returns only after the tasks queued while opening the
        // window have run.
        SwingUtilities.invokeAndWait(() -> { });
        Frame ventana = Frame.getFrames()[0];
        componentes = Lanzador.componentes(ventana);
        comando = buscar(JTextField.class);
        area = buscar(JOutputArea.class);
        arbol = buscar(JTree.class);
        assertTrue(ventana.isVisible());
        assertNotNull(boton("Salir"));
        assertNotNull(boton("Look & Feel"));
        assertNotNull(boton("Limpiar").getIcon());
        assertEquals("c0 P0 ESTO2 ", nodos());

        assertEquals(0, orden("crear Contenedor obras"));
        assertEquals(0, orden("obras crear Comportamiento curva"));
        assertEquals(0, orden("curva c1 0.5"));
        assertEquals(0, orden("curva"));
        assertTrue(area.getText().contains("    c1 = 0.5\n"), area.getText());
        // The new obras subtree follows P0's subtree, with children before parents.
        assertEquals("c0 P0 curva obras ESTO2 ", nodos());
        assertEquals(-1, orden("curva c1 abc"));
        assertEquals("curva c1 abc", comando.getText());
        assertEquals(-1, orden("nada"));
        assertTrue(area.getText().contains("#ERROR: Orden no reconocida"));
        assertEquals(0, orden("obras borrar curva"));
        assertEquals("c0 P0 obras ESTO2 ", nodos());

        SwingUtilities.invokeAndWait(() -> boton("Limpiar").doClick());
        assertEquals("", area.getText());
        // Hidden output keeps the listing out of the area, but the log check below shows it is
        // still written to the log.
        orden("ocultarSalida si");
        orden("obras");
        assertFalse(area.getText().contains("Contenedor obras"));
        orden("ocultarSalida no");
        orden("P0");
        assertTrue(area.getText().contains("Contenedor P0"));
        String textoLog = Files.readString(log);
        assertTrue(textoLog.contains("> obras\nContenedor obras\n"), textoLog);
        assertEquals(1, textoLog.split("> crear Contenedor obras\n", -1).length - 1);

        // Herramientas > Look & Feel: se elige Nimbus en el diálogo.
        SwingUtilities.invokeLater(() -> boton("Look & Feel").doClick());
        JDialog dialogo = null;
        for (int i = 0; i < 100 && dialogo == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    dialogo = (JDialog) w;
                }
            }
        }
        List<Component> controles = Lanzador.componentes(dialogo);
        SwingUtilities.invokeAndWait(() -> {
            controles.stream().filter(c -> c instanceof JComboBox).forEach(c -> ((JComboBox<?>) c).setSelectedItem("Nimbus"));
            // The OK button is found by the look and feel's own text for it, so the test does not
            // depend on the language.
            controles.stream().filter(c -> c instanceof AbstractButton
                    && UIManager.getString("OptionPane.okButtonText").equals(((AbstractButton) c).getText()))
                    .forEach(c -> ((AbstractButton) c).doClick());
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
        // Nimbus is built on Synth, so the tree repainted with it gets a Synth UI class.
        assertTrue(arbol.getUI().getClass().getName().contains("Synth"), arbol.getUI().getClass().getName());
    }
}
