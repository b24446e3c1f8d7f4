package esto2.gui;

import esto2.nucleo.Esto2;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Panel gráfico con una consola de texto que funciona como si fuera el intérprete de
 * comandos. Tiene un cuadro de texto para introducir las órdenes y un área de texto
 * para mostrar las respuestas del sistema.
 * 
 */
public class Consola
        implements ActionListener {

    // Componentes
    Container pnlPadre;
    /**
     * The one panel the constructor adds to the parent. The command row goes north and the output
     * area fills the center.
     */
    JPanel pnlConsola;
    /**
     * Enter is bound through the field's input map to "Ejecutar", so it runs the same
     * ejecutarOrden as the button. The text is cleared only when procesarOrden returns something
     * other than -1, so a rejected order stays in the field for editing.
     */
    JTextField txtComando;
    /**
     * Holds the command field in the center and the button toolbar on the east side.
     */
    JPanel pnlComando;
    JScrollPane scrSalida;
    /**
     * Created with the log name "ESTO2.log". It is package-visible so Esto2_II can reach it
     * through consola.txtSalida to hide output; the "Limpiar" button clears it.
     */
    JOutputArea txtSalida;
    /**
     * Both buttons register this console as their listener, and actionPerformed tells them apart
     * only by their action command strings.
     */
    JToolBar tbrBarra;
    /** El botón para ejecutar las órdenes.*/
    JButton btnEjecutar;
    /** El botón para limpiar el cuadro de texto con las respuestas y mensajes.*/
    JButton btnLimpiar;

    /**
     * Constructor de la Consola. Se indica en que objeto padre se construye el objeto, y
     * se inician todos los componentes necesarios de la consola.
     * 
     * @param pnlPadre Objeto contenedor dentro del que se insertará la Consola.
     */
    public Consola(Container pnlPadre) {

        // Nos guardamos una referencia al panel padre
        this.pnlPadre = pnlPadre;

        // Primero iniciamos nuestro panel que contendrá todo. Para su contencion usa
        // el BorderLayout
        pnlConsola = new JPanel(new BorderLayout());
        // Configuramos el tamaño de este panel
        pnlConsola.setPreferredSize(new Dimension(500, 200));

        // Creamos el campo de texto donde se introducen los comandos.
        txtComando = new JTextField();
        // Fijamos la fuente del texto
        txtComando.setFont(new Font(null, Font.PLAIN, 12));
        // Tamaño preferente
        txtComando.setPreferredSize(new Dimension(500, 24));
        // Un tooltip
        txtComando.setToolTipText("Introducir orden a ejecutar y pulsar Enter");
        // Ahora configuramos el teclado para que al pulsar Enter ejecute la orden. Para
        // ello añadimos una entrada al InputMap del JTextField.
        txtComando.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),"Ejecutar");
        // Y un ActionMap para poder asociar la pulsación de una tecla con un manejador
        // concreto. En este caso lo ponemos con una clase interna anónima
        txtComando.getActionMap().put("Ejecutar",new AbstractAction() {

            // Enter and the Ejecutar button share this path, so both clear or keep the typed order
            // by the same rule.
            public void actionPerformed(ActionEvent e) {
                ejecutarOrden();
            }

        });

        // Ahora pondremos el campo de comandos y una barra con los dos botones
        // en un panel y lo introduciremos en el superior del panel consola.
        // Para el panel usaremos BorderLayout
        pnlComando = new JPanel(new BorderLayout());
        // Añadimos la caja de texto al centro del panel
        pnlComando.add(txtComando, BorderLayout.CENTER);
        // Creamos un panel de herramientas para los
        // botones y lo añadimos al Este de nuestro panel de comando
        tbrBarra = new JToolBar();
        // Añadimos el botón de ejecutar.
        btnEjecutar = new JButton();
        // Le asociamos el icono de ejecutar
        btnEjecutar.setIcon(new ImageIcon(getClass().getResource("/esto2/gui/images/ejecutar.png")));
        // Configuramos el tamaño preferido del botón
        btnEjecutar.setPreferredSize(new Dimension(28,28));
        // Le cambiamos el texto que recibirán los manejadores de sucesos
        btnEjecutar.setActionCommand("Ejecutar");
        // Un tooltip para cuando pasemos por encima del botón
        btnEjecutar.setToolTipText("Ejecutar orden");
        // La propia consola atiende sus pulsaciones
        btnEjecutar.addActionListener(this);
        // Añadimos el primer botón a la barra
        tbrBarra.add(btnEjecutar);

        // Añadimos el botón de limpiar.
        btnLimpiar = new JButton();
        // Le asociamos el icono de limpiar
        btnLimpiar.setIcon(new ImageIcon(getClass().getResource("/esto2/gui/images/limpiar.png")));
        // Establecemos el tamaño preferido
        btnLimpiar.setPreferredSize(new Dimension(28,28));
        // Funciona por un texto distinto
        btnLimpiar.setActionCommand("Limpiar");
        // Un tooltip
        btnLimpiar.setToolTipText("Limpiar texto de salida");
        // A éste lo ponemos como manejador
        btnLimpiar.addActionListener(this);
        // Y lo añadimos a la barra
        tbrBarra.add(btnLimpiar);

        // Añadimos la barra al panel de comandos por el borde este
        pnlComando.add(tbrBarra, BorderLayout.EAST);

        // Creamos el área desplazable con la salida.
        this.txtSalida = new JOutputArea("ESTO2.log");

        // Añadimos el panel de comando a la zona superior del panel consola.
        pnlConsola.add(pnlComando, BorderLayout.NORTH);

        // Y debajo el área de salida.
        pnlConsola.add(txtSalida.getScrollPane(), BorderLayout.CENTER);

        // Añadimos el panel al padre.
        pnlPadre.add(pnlConsola);

        // Ahora ponemos un pequeño mensaje inicial.
        txtSalida.append("ESTO2 Versión " + "1.14" +
                        "\n" + "Ana P. Gil Sanz, Luis Vega Ortiz\n" +
                        "______________________________________________\n");

    }

    /**
     * Método manejador de los eventos que realiza diferentes acciones
     * al hacer click en un botón determinado.
     *
     * @param event El suceso producido.
     */
    public void actionPerformed(ActionEvent event) {
        // Si ha sido el botón de ejecutar, llamamos al mismo método que el
        // ActionMap
        if (("Ejecutar").equals(event.getActionCommand()))
                ejecutarOrden();
                // Si ha sido el de limpiar, se borra el área de texto
        else if(("Limpiar").equals(event.getActionCommand()))
                txtSalida.borrar();
    }

    /**
     * Método para procesar una orden dada al JTextField y mostrar el resultado en la
     * consola.
     */
    public void ejecutarOrden() {
        // Recogemos el texto.
        String orden = txtComando.getText();
        // Ahora se procesa el comando.
        int procesar = Esto2.getEsto2().procesarOrden(orden);
        // Si devuelve correcto borramos la caja de texto.
        if (procesar !=-1) txtComando.setText("");
    }

    /**
     * Método para crear la consola en una ventana independiente, para poder probarla,
     * ya que no incluye en sí misma la forma de mostrase como una ventana, sino que
     * huelga dentro de otros objetos y dialogos.
     */
    private static void crearYMostrarVentana() {
        // Consola is not a component itself and needs a container to build into, so this test
        // window lends its content pane.
        JFrame frm = new JFrame("Consola de ESTO2");
        frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frm.setName("ConsolaESTO2");

        // The constructor adds its panel to the container. No reference is kept here because the
        // frame holds the panel and the listeners hold the console.
        new Consola(frm.getContentPane());

        // Packing after the console is added sizes the frame to the console panel's 500x200
        // preferred size.
        frm.pack();
        frm.setVisible(true);

        // This goes to standard output, not to the console's output area.
        System.out.println(" Prueba del Panel de Consola ...");
    }

    /**
     * The window is built later on the event dispatch thread, not on the main thread.
     */
    public static void main(String[] args) {
        // Arrancamos la interfaz en su manejador de eventos.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                crearYMostrarVentana();
            }

        });
    }

}
