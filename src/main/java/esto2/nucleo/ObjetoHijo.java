package esto2.nucleo;

import esto2.gui.VistaEsto2;
import esto2.nucleo.ficheros.FicheroTXT_OUT;

import java.util.ArrayList;

/**
 * Objeto del árbol de ESTO2. Tiene nombre, propiedades que el usuario fija con órdenes y variables
 * horarias que se rellenan al simular. Las fases de simulación no hacen nada por defecto: cada
 * modelo sobrescribe las que necesita.
 */
public class ObjetoHijo {

    /** Periodo por defecto: el año en horas, para los objetos que aún no están en un proyecto.*/
    private static final Periodo PERIODO_DEFECTO = new Periodo();

    protected String nombre;
    /** Contenedor que tiene a este objeto como hijo; null en la raíz o fuera del árbol.*/
    Contenedor padre;

    private ArrayList<Propiedad> propiedades = new ArrayList<Propiedad>();
    private ArrayList<Variable> variables = new ArrayList<Variable>();

    public ObjetoHijo(String nombre) {
        this.nombre = nombre;
    }

    @Override
    public String toString() {
        return nombre;
    }

    public void addPropiedad(Propiedad propiedad) {
        propiedades.add(propiedad);
    }

    /** Devuelve la propiedad con ese nombre, o null si el objeto no la tiene.*/
    public Propiedad getPropiedad(String nombrePropiedad) {
        for (Propiedad p : propiedades) {
            if (p.toString().equals(nombrePropiedad)) {
                return p;
            }
        }
        return null;
    }

    public void addVariable(Variable variable) {
        variables.add(variable);
    }

    public Contenedor getPadre() {
        return padre;
    }

    /**
     * El proyecto es el antepasado que cuelga directamente de la raíz; para un objeto colgado de
     * la raíz, la propia raíz. Fuera del árbol es null.
     */
    public Contenedor getProyecto() {
        Contenedor p = padre;
        while (p != null && p.padre != null && p.padre.padre != null) {
            p = p.padre;
        }
        return p;
    }

    /** El periodo del proyecto, o el año por defecto mientras el objeto no tiene proyecto.*/
    public Periodo getPeriodo() {
        Contenedor proyecto = getProyecto();
        return proyecto == null ? PERIODO_DEFECTO : proyecto.getPeriodo();
    }

    /**
     * Sin campos imprime el objeto; con dos campos, si el primero es una propiedad, le da el valor
     * del segundo. Devuelve -1 si la orden falla.
     */
    public int procesarOrden(Orden orden) {
        if (orden.getNCampos() == 0) {
            System.out.println(getClass().getSimpleName() + " " + nombre);
            for (Propiedad p : propiedades) {
                System.out.println("    " + p + " = " + p.getValorString());
            }
            for (Variable v : variables) {
                System.out.println("    " + v.getResumen());
            }
            return 0;
        }
        Propiedad propiedad = getPropiedad(orden.getCampo(0));
        if (propiedad == null || orden.getNCampos() != 2) {
            System.out.println("#ERROR: Orden no reconocida por " + nombre + ": " + orden);
            return -1;
        }
        String valor = orden.getCampo(1);
        if (propiedad instanceof PropiedadReferencia) {
            PropiedadReferencia referencia = (PropiedadReferencia) propiedad;
            Contenedor proyecto = getProyecto();
            ObjetoHijo objeto = proyecto == null ? null : proyecto.findDescendiente(valor);
            if (objeto == null || !referencia.getClase().isInstance(objeto)) {
                System.out.println("#ERROR: No hay en el proyecto un objeto " + valor + " de clase "
                        + referencia.getClase().getSimpleName() + " para la propiedad " + propiedad);
                return -1;
            }
            referencia.set(objeto);
        } else if (!propiedad.setValorString(valor)) {
            System.out.println("#ERROR: Valor no válido para la propiedad " + propiedad + " de "
                    + nombre + ": " + valor);
            return -1;
        }
        actualizarPropiedades(propiedad);
        return 0;
    }

    public void actualizarPropiedades(Propiedad propiedad) {
    }

    /** Avisa a la vista, si la hay, de que el objeto ha cambiado.*/
    public void actualizarVistas() {
        VistaEsto2 vista = Esto2.getEsto2().getVista();
        if (vista != null) {
            vista.setObjeto(this);
        }
    }

    /** Devuelve el número de errores en las propiedades antes de simular.*/
    public int checkPropiedades() {
        return 0;
    }

    public boolean preSimulacion() {
        return true;
    }

    public void preInstante(Instante t) {
    }

    /** Devuelve true cuando el objeto ha convergido en el instante.*/
    public boolean simular(Instante t) {
        return true;
    }

    public void postInstante(Instante t) {
    }

    public void postSimulacion() {
    }

    public void escribirPostCALENER(FicheroTXT_OUT archivo) throws Exception {
    }

    /** Escribe una línea de error con el objeto, el método y el detalle cuando ok es false.*/
    public void comprobar(boolean ok, String metodo, String detalle) {
        if (!ok) {
            System.out.println("#ERROR: " + getClass().getSimpleName() + " " + nombre + "."
                    + metodo + ": " + detalle);
        }
    }
}
