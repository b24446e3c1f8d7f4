package esto2.nucleo;

import esto2.gui.VistaEsto2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Núcleo del programa: tiene la raíz del árbol de objetos y procesa las órdenes, sueltas, de un
 * fichero de órdenes o de un XML de proyecto. Hay un solo núcleo, que da getEsto2().
 */
public class Esto2 {

    private static Esto2 esto2;

    /** Modo de depuración: los modelos escriben su traza.*/
    public boolean debug;

    private VistaEsto2 vista;
    private GestorSalida salida;
    private Contenedor raiz;

    public Esto2(VistaEsto2 vista, GestorSalida salida, boolean debug) {
        this.vista = vista;
        this.salida = salida;
        this.debug = debug;
        raiz = new Contenedor("ESTO2");
        esto2 = this;
    }

    /** El núcleo; si aún no lo hay (la consola sola), crea uno sin vista.*/
    public static Esto2 getEsto2() {
        if (esto2 == null) {
            new Esto2(null, null, false);
        }
        return esto2;
    }

    public Contenedor getRaiz() {
        return raiz;
    }

    public VistaEsto2 getVista() {
        return vista;
    }

    /**
     * Procesa una orden. Si el primer campo es el nombre de un objeto del árbol, el resto va a ese
     * objeto; si no, la orden entera va a la raíz. Devuelve -1 si la orden falla.
     */
    public int procesarOrden(String texto) {
        Orden orden = new Orden(texto);
        if (orden.getNCampos() == 0) {
            return 0;
        }
        System.out.println("> " + texto.trim());
        try {
            if (orden.igualCampo(0, "ocultarSalida")) {
                if (!orden.testNCampos(2) || !orden.igualCampo(1, "si") && !orden.igualCampo(1, "no")) {
                    System.out.println("#ERROR: ocultarSalida toma si o no");
                    return -1;
                }
                if (vista != null) {
                    vista.ocultarSalida(orden.igualCampo(1, "si"));
                }
                return 0;
            }
            ObjetoHijo objeto = raiz.findDescendiente(orden.getCampo(0));
            if (objeto != null) {
                List<String> campos = new ArrayList<String>();
                for (int i = 1; i < orden.getNCampos(); i++) {
                    campos.add(orden.getCampo(i));
                }
                return objeto.procesarOrden(new Orden(campos));
            }
            return raiz.procesarOrden(orden);
        } catch (Exception e) {
            System.out.println("#ERROR: " + e);
            return -1;
        }
    }

    /** Procesa como orden cada línea no vacía del fichero.*/
    public void procesarFichero(String fichero) {
        List<String> lineas;
        try {
            lineas = Files.readAllLines(new File(fichero).toPath(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            System.out.println("#ERROR: No se puede leer el fichero de órdenes " + fichero);
            return;
        }
        for (String linea : lineas) {
            procesarOrden(linea);
        }
    }

    /**
     * Lee un proyecto XML: cada elemento bajo el raíz del documento es un objeto de la clase de su
     * etiqueta, con el nombre del atributo "nombre", los demás atributos como valores de sus
     * propiedades y los elementos hijos como sus hijos. Los hijos se crean antes de dar valor a los
     * atributos, que así pueden nombrar a los hijos del propio elemento.
     */
    public void leerXML(String fichero) {
        Element documento;
        try {
            documento = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(fichero)).getDocumentElement();
        } catch (Exception e) {
            System.out.println("#ERROR: No se puede leer el fichero XML " + fichero + ": " + e.getMessage());
            return;
        }
        crearHijosXML(raiz, documento);
    }

    private void crearHijosXML(Contenedor padre, Element elemento) {
        for (Node n = elemento.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element e = (Element) n;
            String nombre = e.getAttribute("nombre");
            if (padre.procesarOrden(new Orden(Arrays.asList("crear", e.getTagName(), nombre))) == -1) {
                continue;
            }
            ObjetoHijo objeto = padre.findDescendiente(nombre);
            if (objeto instanceof Contenedor) {
                crearHijosXML((Contenedor) objeto, e);
            }
            NamedNodeMap atributos = e.getAttributes();
            for (int i = 0; i < atributos.getLength(); i++) {
                Node a = atributos.item(i);
                if (!a.getNodeName().equals("nombre")) {
                    objeto.procesarOrden(new Orden(Arrays.asList(a.getNodeName(), a.getNodeValue())));
                }
            }
        }
    }

    /** Termina el programa por la vista o, sin vista, con System.exit.*/
    public void salir(int estado) {
        if (vista != null) {
            vista.terminar(estado);
        } else {
            System.exit(estado);
        }
    }
}
