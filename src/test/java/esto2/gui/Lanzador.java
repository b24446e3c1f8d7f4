package esto2.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Arranca una de las ventanas en un proceso aparte para las pruebas: espera a que esté abierta,
 * escribe en la salida del sistema lo que muestra y termina como lo haría el usuario.
 * Argumentos: "esto2" y los del programa principal, "consola" y una orden, o "borrar".
 */
public class Lanzador {

    public static void main(String[] args) throws Exception {
        PrintStream terminal = System.out;
        String[] resto = Arrays.copyOfRange(args, 1, args.length);
        if (args[0].equals("consola")) {
            Consola.main(resto);
        } else if (args[0].equals("borrar")) {
            Borrar.main(resto);
        } else {
            Esto2_II.main(resto);
        }
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames()) {
                terminal.println("VENTANA " + f.getClass().getSimpleName() + " " + f.getName() + " " + f.isVisible());
            }
            terminal.println("ASPECTO " + UIManager.getLookAndFeel().getName());
            Container ventana = Frame.getFrames()[0];
            for (Component c : componentes(ventana)) {
                if (c instanceof JTree) {
                    Object raiz = ((JTree) c).getModel().getRoot();
                    ((DefaultMutableTreeNode) raiz).depthFirstEnumeration().asIterator()
                            .forEachRemaining(n -> terminal.println("NODO " + n));
                }
            }
            if (args[0].equals("borrar")) {
                // Una tecla en cada campo de texto visible, el del combo incluido; luego la etiqueta.
                for (Component c : componentes(ventana)) {
                    if (c instanceof JTextField && c.isShowing()) {
                        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a'));
                    }
                }
                for (Component c : componentes(ventana)) {
                    if (c instanceof JLabel && c.isShowing()) {
                        terminal.println("ETIQUETA " + ((JLabel) c).getText());
                    }
                }
            }
            if (args[0].equals("consola")) {
                for (Component c : componentes(ventana)) {
                    if (c instanceof JTextField) {
                        ((JTextField) c).setText(args[1]);
                        ((JTextField) c).getActionMap().get("Ejecutar").actionPerformed(null);
                    }
                }
                for (Component c : componentes(ventana)) {
                    if (c instanceof JOutputArea) {
                        terminal.println("AREA " + ((JOutputArea) c).getText());
                    }
                }
            }
        });
        if (!args[0].equals("esto2")) {
            System.exit(0);
        }
        // Archivo > Salir
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : componentes(Frame.getFrames()[0])) {
                if (c instanceof AbstractButton && "Salir".equals(((AbstractButton) c).getText())) {
                    ((AbstractButton) c).doClick();
                }
            }
        });
        // Sólo se llega aquí si Salir no terminó el programa.
        System.exit(3);
    }

    /** Todos los componentes dentro del contenedor, menús incluidos.*/
    static List<Component> componentes(Container contenedor) {
        List<Component> lista = new ArrayList<Component>();
        Component[] hijos = contenedor instanceof javax.swing.JMenu
                ? ((javax.swing.JMenu) contenedor).getMenuComponents() : contenedor.getComponents();
        for (Component c : hijos) {
            lista.add(c);
            if (c instanceof Container) {
                lista.addAll(componentes((Container) c));
            }
        }
        return lista;
    }
}
