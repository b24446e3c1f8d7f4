package esto2.gui;

import esto2.nucleo.Contenedor;
import esto2.nucleo.Esto2;
import esto2.nucleo.GestorSalida;
import esto2.nucleo.ObjetoHijo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Main window of the program. As a VistaEsto2 it receives tree changes and exit requests from
 * Esto2. The static fields hold the command-line options that main sets before the interface
 * starts.
 */
public class Esto2_II
        implements ActionListener, VistaEsto2 {

    /** Referencia al objeto principal del programa.*/
    private static Esto2 esto2_2;
    /** Indica si está activado el aspectoJava.*/
    private static boolean aspectoJava = false;
    /**
     * Indica el tipo del fichero pasado como argumento:
     * 0 se lee como XML, 1 se procesa como fichero de órdenes.
     */
    private static int tipoFichero = 0;
    /** El nombre del fichero pasado como argumento.*/
    private static String ficheroArgumento = null;
    /** Referencia al gestor de la salida.*/
    private static GestorSalida salida;
    /** Bandera para el modo de depuración.*/
    private static boolean debug = false;
    
    
    
    /** Ventana principal de la aplicacion.*/
    JFrame frmESTO2;
    /** Consola de texto.*/
    Consola consola;
    /** Arbol de objetos.*/
    Arbol arbol;
    /** Panel dividido en dos a lo largo y en dos a lo ancho.*/
    JSplitPane split1;
    /**
     * Vertical split: the tabbed edit panel is on top and the console is below it.
     */
    JSplitPane split2;
    /** Panel este con el arbol de objetos.*/
    JPanel pnlEste;
    /** Panel parte inferior consola.*/
    JPanel pnlSur;
    /** Panel para edicion de objetos.*/
    JTabbedPane pnlCentro;
    /** Barra de menu.*/
    JMenuBar barraMenu;
    /** Menu Archivo.*/
    JMenu mnuArchivo;
    /** Menu Herramientas.*/
    JMenu mnuHerramientas;
    /** Menu Item Salir.*/
    JMenuItem mnuSalir;
    /** Menu Item LookAndFeel.*/
    JMenuItem mnuLookAndFeel;
    /** Barra de herramientas.*/
    JToolBar tbrBarra;
    /** Boton de ejecución.*/
    JButton btnEjecutar;

    /**
     * Constructor de la ventana principal del programa. Crea el gestor
     * de la salida con el archivo de log indicado.
     *
     * @param archivoLog Nombre del archivo ".log".
     */
    public Esto2_II(String archivoLog) {
        // salida is static so that arrancarInterfaz can pass it to the Esto2 constructor right
        // after this object exists. Every new instance replaces the shared gestor.
        salida = new GestorSalida(this, archivoLog);
    }

    /**
     * Método para inicializar todas los objetos gráficos de la
     * interfaz principal con todos sus manejadores.
     */
    private void iniciarControles() {
        // Iniciamos la ventana principal
        frmESTO2 = new JFrame("ESTO2 - v" + "1.14");
        // Al cerrar la ventana termina el programa.
        frmESTO2.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frmESTO2.setName("ESTO2");

        // Creamos el icono de la aplicación
        ImageIcon iconoESTO2 = new ImageIcon(getClass().getResource("/esto2/gui/images/iconoESTO2.png"),"Icono ESTO2");
        // Le colocamos al frame
        frmESTO2.setIconImage(iconoESTO2.getImage());

        // Creamos los dos componentes divisores de los bordes
        split1 = new JSplitPane();
        // One-touch arrows let the user collapse either side of the divider with a single click.
        split1.setOneTouchExpandable(true);

        split2 = new JSplitPane();
        split2.setOneTouchExpandable(true);

        // Iniciamos el panel este sin ningún control
        pnlEste = new JPanel(new BorderLayout());

        // Al sur pondremos la consola
        pnlSur = new JPanel(new BorderLayout());

        // Al centro pondremos nuestra pestañas de proceso
        pnlCentro = new JTabbedPane();

        // A croquis, quedaría algo así:
        //  ---------------------
        //  | ...        x   | = |
        //  ---------------------
        //  | JToolBar        |B|
        //  ---------------------
        //  |        |          |
        //  |        |          |
        //  | JSplit | JsPlit   |
        //  |        | Arriba   |
        //  |  ESTE  |          |
        //  |        | JTabbed  |
        //  | ARBOL  | Edicion  |
        //  |(JPanel)|          |
        //  |        |--------- |      
        //  |        | JsPlit   |
        //  |        | Abajo    |
        //  |        |          |
        //  |        | CONSOLA  |
        //  |        |(JPanel)  |
        //  |        |          |
        //  ---------------------

        // Ubicamos los paneles laterales
        split1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        // Vertical means top and bottom halves. split1 divides left and right, with the tree on
        // the left.
        split2.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Añadimos los componentes
        split1.setRightComponent(split2);
        split1.setLeftComponent(pnlEste);
        // El divisor interior separa el panel central de la consola
        split2.setTopComponent(pnlCentro);
        split2.setBottomComponent(pnlSur);

        // Creamos la consola dentro del panel SUR
        consola = new Consola(this.pnlSur);

        // Ponemos un tamaño preferido al pnlEste para que no se encoja demasiado al dividir
        pnlEste.setPreferredSize(new Dimension(150,100));

        // Se inicia el componente del Árbol
        arbol = new Arbol(this.pnlEste, esto2_2.getRaiz());

        // Ahora pues en el panel superior podríamos poner tab con pestañas para cada
        // una de las fases de procesamiento que se vayan haciendo.
        
        pnlCentro.setPreferredSize(new Dimension(650,300));
        pnlCentro.setOpaque(true);

        // Ubicamos ahora la barra de menús. Para esto creamos primero los
        // menús individuales que tenemos
        
        mnuSalir = new JMenuItem("Salir",KeyEvent.VK_S);
        // These command strings must match exactly the ones compared in actionPerformed, or the
        // item does nothing.
        mnuSalir.setActionCommand("Salir");
        mnuSalir.addActionListener(this);

        mnuLookAndFeel = new JMenuItem("Look & Feel", KeyEvent.VK_L);
        mnuLookAndFeel.setActionCommand("Look & Feel");
        mnuLookAndFeel.addActionListener(this);
        
        //Construimos los menus
        mnuArchivo = new JMenu("Archivo");
        // Mnemonics open the menus with Alt+A and Alt+H.
        mnuArchivo.setMnemonic(KeyEvent.VK_A);
        mnuArchivo.add(mnuSalir);
        
        mnuHerramientas = new JMenu("Herramientas");
        mnuHerramientas.setMnemonic(KeyEvent.VK_H);
        mnuHerramientas.add(mnuLookAndFeel);
        
        // Creamos la barra de menus
        barraMenu = new JMenuBar();
        barraMenu.add(mnuArchivo);
        barraMenu.add(mnuHerramientas);

        // Ahora le introducimos la barra de menus al frame
        frmESTO2.setJMenuBar(barraMenu);

        /*
         * Bueno ahora vamos a poner en la parte superior una JToolBar con nuestros
         * Botones dedicados.
         */
        tbrBarra = new JToolBar();
        tbrBarra.setFocusable(false);
        btnEjecutar = new JButton();
        btnEjecutar.setIcon(new ImageIcon(getClass().getResource("/esto2/gui/images/ejecutar.png")));
        btnEjecutar.setPreferredSize(new Dimension(28,28));
        tbrBarra.add(btnEjecutar);
        // Introducimos la barra en la parte superior.
        frmESTO2.getContentPane().add(tbrBarra, BorderLayout.NORTH);

        // Añadimos los paneles al frame. Para que quede por debajo de la ToolBar.
        frmESTO2.getContentPane().add(split1, BorderLayout.CENTER);

    }
    
    /** Devuelve el panel de edición.*/
    public JTabbedPane getPanelEdicion() {
        // The core uses this to place its own tabs in the center area. The value is null until
        // iniciarControles has run.
        return pnlCentro;
    }

    /** Se añade un nuevo objeto al árbol.*/
    public void addObjeto(Contenedor padre, ObjetoHijo hijo) {
        // These three delegate to arbol. They are valid only after iniciarControles has created
        // the tree; before that arbol is null.
        arbol.addObjeto(padre, hijo);
    }

    /** Se elimina un objeto ya existente en el árbol.*/
    public void delObjeto(ObjetoHijo borrado) {
        arbol.delObjeto(borrado);
    }

    /** Se modifica un objeto ya existente en el árbol.*/
    public void setObjeto(ObjetoHijo cambiado) {
        arbol.setObjeto(cambiado);
    }

    /** Método para indicarle a la vista que actualice sus componentes.*/
    public void actualizar() {
        // Calculamos componentes
        frmESTO2.pack();
        // Lo hacemos visible para poder operar con él.
        frmESTO2.setVisible(true);
    }

    /**
     * System.exit ends the JVM with the given status and does not return.
     */
    public void terminar(int estado) {
        // Cerramos el programa.
        System.exit(estado);
    }

    /** Para indicarle a la vista que modifique el estado de la máquina.*/
    public void setEstado(int estado) {  }

    /** Para indicarle a la vista que obtenga la nueva hora.*/
    public void nuevaHora() {  }

    /** Para indicarle a la vista que muestre un nuevo mensaje.*/
    public void nuevoMensaje(String msj) {  }

    /** Para indicarle a la vista que se libere de memoria.*/
    public void eliminar() {  }

    /** Indica si ocultar o no los mensajes por salida.*/
    public void ocultarSalida(boolean valor) {
        // Requires iniciarControles to have created the console first.
        consola.txtSalida.setOcultarSalida(valor);
    }
    //=====================================================================

    /**
     * Devuelve un objeto ImageIcon (icono) con una imagen referida desde la misma ruta
     * donde se encuentra la clase.
     * 
     * @param archivo La ruta del archivo referida a la clase.
     * @param descripcion La descripcion de la imagen.
     * @return El icono con la imagen, o null si no se encuentra.
     */
    protected static ImageIcon crearImageIcon(String archivo,String descripcion) {
        // A path starting with "/" resolves from the classpath root; any other path is relative to
        // the esto2/gui package. A missing resource gives null, which is reported on standard
        // error and passed back to the caller.
        URL imgURL = Esto2_II.class.getResource(archivo);
        if (imgURL != null)
                return new ImageIcon(imgURL,descripcion);
        else {
            System.err.println("No se pudo encontrar: " + archivo);
            return null;
        }
    }

    // =====================================================================
    //                    Manejadores de los eventos
    // =====================================================================

    public void actionPerformed(ActionEvent event) {
        // Discernimos el menú que ha llamado al manejador.
        if (("Salir").equals(event.getActionCommand())) {
            // Exit goes through the core with status 0 rather than closing the window directly.
            esto2_2.salir(0);
        } else if (("Look & Feel").equals(event.getActionCommand())) {
            // Vamos a cambiar lo de look&feel: el usuario elige uno de los instalados y la
            // ventana abierta lo toma al momento.
            UIManager.LookAndFeelInfo[] instalados = UIManager.getInstalledLookAndFeels();
            String[] nombres = new String[instalados.length];
            for (int i = 0; i < instalados.length; i++)
                    nombres[i] = instalados[i].getName();
            Object elegido = JOptionPane.showInputDialog(frmESTO2, "Aspecto de la ventana:", "Look & Feel",
                    JOptionPane.PLAIN_MESSAGE, null, nombres, UIManager.getLookAndFeel().getName());
            for (UIManager.LookAndFeelInfo info : instalados) {
                if (info.getName().equals(elegido)) {
                    try {
                        UIManager.setLookAndFeel(info.getClassName());
                        SwingUtilities.updateComponentTreeUI(frmESTO2);
                    } catch (Exception e) {
                        System.out.println("#ERROR: No se puede aplicar el Look & Feel " + elegido);
                    }
                }
            }
        }
    }

    // ===============================================================
    //                    Métodos de inicio
    // ===============================================================

    /**
     * Método para crear y mostrar todos los componentes de la interfaz y dejarla lista
     * para funcionar. Este método se ejecuta en el "Thread" de gestión de los eventos.
     * 
     * @param aspectoJava Booleano que indicará si se desea usar el L&F de Java.
     * @param archivoLog String con el nombre del archivo ".log".
     * @param debug Boolean para indicar el modo de depuración.
     */
    private static void arrancarInterfaz(boolean aspectoJava, String archivoLog,boolean debug) {

        // Establecemos el Look&Feel.
        try {
            // This must run before any component exists so every control uses the chosen look.
            // -java selects the cross-platform look, and the default is the system look. A failure
            // leaves the default in place.
            if (aspectoJava)
                    // Si es el de Java
                    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            else
                    // Si es el nativo del SO
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

        } catch (Exception e) {  }

        // Se crea la interfaz
        Esto2_II interfaz = new Esto2_II(archivoLog);

        // Creamos el objeto principal del programa.
        esto2_2 = new Esto2(interfaz,salida,debug);

        // Iniciamos todos los controles
        interfaz.iniciarControles();
        // Mostramos la ventana
        interfaz.actualizar();

        // ==============================================================================
        // ======== Se arranca el programa con las opciones introducidas ================
        // ==============================================================================

        if (ficheroArgumento != null) {
            // Loading starts only after the window and tree exist, so any view updates made while
            // reading have a console and tree to reach. Type 0 reads the file as XML, and 1 runs
            // it as an order file.
            if (tipoFichero==0) esto2_2.leerXML(ficheroArgumento);
            else if (tipoFichero==1) esto2_2.procesarFichero(ficheroArgumento);
        }
    }

    // ==============================================================================
    //                   Método principal
    // ==============================================================================

    public static void main(String[] args) {
        // Extraemos la opción inicial, si la hay
        boolean arg1Usado = false;

        // Only the first argument can be an option, so just one option is recognised per run. Any
        // other first argument is taken as the file name.
        if (args.length>0) {
            if (args[0].equals("-java")) {
                aspectoJava = true;
                arg1Usado = true;
            } else if (args[0].equals("-fo")) {
                tipoFichero = 1;
                arg1Usado = true;
            } else if (args[0].equals("-debug")) {
                debug = true;
                arg1Usado = true;
            }
        }

        

        // Declaramos el nombre del archivo Log. En los parametros, tras la opción
        // (si la hay) va el fichero a leer y despues el archivo Log.
        String archivoLog;
        // For example, "-fo ordenes.txt" runs that order file and logs to ESTO2.log, while
        // "datos.xml salida.log" reads XML and logs to salida.log. Any other argument count loads
        // no file and uses ESTO2.log.
        if (arg1Usado) {
            if (args.length == 2) {
                ficheroArgumento = args[1];
                archivoLog = "ESTO2.log";
            } else if (args.length == 3) {
                ficheroArgumento = args[1];
                archivoLog = args[2];
            } else {
                archivoLog = "ESTO2.log";
            }
        } else {
            if (args.length == 1) {
                ficheroArgumento = args[0];
                archivoLog = "ESTO2.log";
            } else if (args.length == 2) {
                ficheroArgumento = args[0];
                archivoLog = args[1];
            } else {
                archivoLog = "ESTO2.log";
            }
        }

        // Arrancamos la interfaz en su manejador de eventos.
        SwingUtilities.invokeLater(new Runnable() {
            // This runs after main has returned, so it sees the final option values. archivoLog is
            // assigned exactly once on each branch, which lets this anonymous class capture it.
            public void run() {
                arrancarInterfaz(aspectoJava, archivoLog, debug);
            }
        });
    }

}
