package esto2.gui;

import esto2.nucleo.Contenedor;
import esto2.nucleo.ObjetoHijo;

import javax.swing.JTabbedPane;

/**
 * Vista del programa: el núcleo le comunica los cambios del árbol de objetos y le pide que
 * termine.
 */
public interface VistaEsto2 {

    /** Devuelve el panel de edición.*/
    JTabbedPane getPanelEdicion();

    /** Se añade un nuevo objeto al árbol.*/
    void addObjeto(Contenedor padre, ObjetoHijo hijo);

    /** Se elimina un objeto ya existente en el árbol.*/
    void delObjeto(ObjetoHijo borrado);

    /** Se modifica un objeto ya existente en el árbol.*/
    void setObjeto(ObjetoHijo cambiado);

    /** Actualiza los componentes de la vista.*/
    void actualizar();

    /** Termina el programa con el estado dado.*/
    void terminar(int estado);

    /** Modifica el estado de la máquina.*/
    void setEstado(int estado);

    /** Obtiene la nueva hora.*/
    void nuevaHora();

    /** Muestra un nuevo mensaje.*/
    void nuevoMensaje(String msj);

    /** Se libera de memoria.*/
    void eliminar();

    /** Oculta o muestra los mensajes por salida.*/
    void ocultarSalida(boolean valor);
}
