package esto2.nucleo;

import esto2.gui.VistaEsto2;

import java.util.ArrayList;
import java.util.List;

/**
 * Objeto que contiene a otros, en orden de creación. Además de las órdenes de cualquier objeto
 * atiende "crear <Clase> <nombre>" y "borrar <nombre>".
 */
public class Contenedor extends ObjetoHijo {

    /** Paquetes donde se buscan las clases de la orden crear.*/
    private static final String[] PAQUETES = {"esto2.edificios", "esto2.edificios.EQ",
        "esto2.nucleo", "esto2.nucleo.meteo"};

    private ArrayList<ObjetoHijo> hijos = new ArrayList<ObjetoHijo>();

    public Contenedor(String nombre) {
        super(nombre);
    }

    /** Añade un hijo al final y lo muestra en la vista.*/
    public void addHijo(ObjetoHijo hijo) {
        hijo.padre = this;
        hijos.add(hijo);
        VistaEsto2 vista = Esto2.getEsto2().getVista();
        if (vista != null) {
            vista.addObjeto(this, hijo);
        }
    }

    /** Busca en profundidad, entre los descendientes, el objeto con ese nombre; null si no está.*/
    public ObjetoHijo findDescendiente(String nombreBuscado) {
        for (ObjetoHijo hijo : getDescendientes()) {
            if (nombreBuscado.equals(hijo.nombre)) {
                return hijo;
            }
        }
        return null;
    }

    /** Todos los descendientes en profundidad, cada padre antes que sus hijos.*/
    public List<ObjetoHijo> getDescendientes() {
        List<ObjetoHijo> lista = new ArrayList<ObjetoHijo>();
        for (ObjetoHijo hijo : hijos) {
            lista.add(hijo);
            if (hijo instanceof Contenedor) {
                lista.addAll(((Contenedor) hijo).getDescendientes());
            }
        }
        return lista;
    }

    @Override
    public int procesarOrden(Orden orden) {
        if (orden.igualCampo(0, "crear")) {
            return orden.testNCampos(3) ? crear(orden.getCampo(1), orden.getCampo(2)) : -1;
        }
        if (orden.igualCampo(0, "borrar")) {
            if (!orden.testNCampos(2)) {
                return -1;
            }
            for (ObjetoHijo hijo : hijos) {
                if (hijo.nombre.equals(orden.getCampo(1))) {
                    hijos.remove(hijo);
                    hijo.padre = null;
                    VistaEsto2 vista = Esto2.getEsto2().getVista();
                    if (vista != null) {
                        vista.delObjeto(hijo);
                    }
                    return 0;
                }
            }
            System.out.println("#ERROR: " + nombre + " no contiene el objeto " + orden.getCampo(1));
            return -1;
        }
        return super.procesarOrden(orden);
    }

    /** Crea un hijo con el constructor (String nombre) de la clase de nombre simple dado.*/
    private int crear(String clase, String nombreHijo) {
        for (String paquete : PAQUETES) {
            Class<?> c;
            try {
                c = Class.forName(paquete + "." + clase);
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (!ObjetoHijo.class.isAssignableFrom(c)) {
                break;
            }
            try {
                addHijo((ObjetoHijo) c.getConstructor(String.class).newInstance(nombreHijo));
                return 0;
            } catch (Exception e) {
                System.out.println("#ERROR: No se puede crear " + clase + " " + nombreHijo + ": " + e);
                return -1;
            }
        }
        System.out.println("#ERROR: Clase desconocida: " + clase);
        return -1;
    }
}
