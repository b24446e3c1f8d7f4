package esto2.gui;

import esto2.nucleo.Contenedor;
import esto2.nucleo.ObjetoHijo;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Árbol de los objetos del programa, dentro de un panel desplazable que llena el panel dado.
 */
public class Arbol {

    private JTree arbol;
    private DefaultTreeModel modelo;
    /** Nodo de cada objeto que está en el árbol.*/
    private Map<ObjetoHijo, DefaultMutableTreeNode> nodos = new IdentityHashMap<>();

    public Arbol(JPanel panel, Contenedor raiz) {
        DefaultMutableTreeNode nodoRaiz = new DefaultMutableTreeNode(raiz);
        nodos.put(raiz, nodoRaiz);
        modelo = new DefaultTreeModel(nodoRaiz);
        arbol = new JTree(modelo);
        panel.add(new JScrollPane(arbol), BorderLayout.CENTER);
    }

    /** Añade el nodo del hijo al final de los de su padre.*/
    public void addObjeto(Contenedor padre, ObjetoHijo hijo) {
        DefaultMutableTreeNode nodoPadre = nodos.get(padre);
        if (nodoPadre != null) {
            DefaultMutableTreeNode nodo = new DefaultMutableTreeNode(hijo);
            nodos.put(hijo, nodo);
            modelo.insertNodeInto(nodo, nodoPadre, nodoPadre.getChildCount());
            arbol.scrollPathToVisible(new TreePath(nodo.getPath()));
        }
    }

    /** Quita el nodo del objeto con los de sus descendientes.*/
    public void delObjeto(ObjetoHijo borrado) {
        DefaultMutableTreeNode nodo = nodos.get(borrado);
        if (nodo != null) {
            Enumeration<?> e = nodo.breadthFirstEnumeration();
            while (e.hasMoreElements()) {
                nodos.remove(((DefaultMutableTreeNode) e.nextElement()).getUserObject());
            }
            modelo.removeNodeFromParent(nodo);
        }
    }

    /** Vuelve a pintar el nodo del objeto.*/
    public void setObjeto(ObjetoHijo cambiado) {
        DefaultMutableTreeNode nodo = nodos.get(cambiado);
        if (nodo != null) {
            modelo.nodeChanged(nodo);
        }
    }
}
