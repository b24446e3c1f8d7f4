package esto2.gui;

import esto2.nucleo.GestorSalida;

import java.awt.Font;
import java.util.function.Consumer;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Área de salida de la consola: muestra todo lo que el programa imprime por System.out y
 * System.err, salvo mientras la salida está oculta. Escribe su archivo de log sólo cuando no hay
 * un GestorSalida (la consola sola); en la ventana principal el log lo escribe el gestor, y así
 * ningún archivo recibe una línea dos veces.
 */
public class JOutputArea extends JTextArea {

    private JScrollPane scrollPane;
    private boolean ocultarSalida = false;

    public JOutputArea(String archivoLog) {
        setEditable(false);
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        scrollPane = new JScrollPane(this);
        Consumer<String> log = GestorSalida.hayGestor() ? texto -> { } : GestorSalida.escritorLog(archivoLog);
        GestorSalida.desviarSalida(texto -> {
            log.accept(texto);
            if (!ocultarSalida) {
                append(texto);
            }
        });
    }

    /** Añade el texto al final del área, desde el hilo de eventos.*/
    @Override
    public void append(String texto) {
        if (SwingUtilities.isEventDispatchThread()) {
            super.append(texto);
        } else {
            SwingUtilities.invokeLater(() -> super.append(texto));
        }
    }

    /** Borra el texto del área.*/
    public void borrar() {
        setText("");
    }

    public void setOcultarSalida(boolean valor) {
        ocultarSalida = valor;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }
}
