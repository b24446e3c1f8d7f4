package esto2.nucleo;

/**
 * Serie horaria de un objeto, con un valor por instante del periodo.
 */
public abstract class Variable {

    protected String nombre;
    protected String etiquetaCorta;

    public Variable(String nombre) {
        this.nombre = nombre;
    }

    public void setEtiquetaCorta(String etiqueta) {
        etiquetaCorta = etiqueta;
    }

    /** Línea con el nombre, la unidad y el total del periodo, para mostrar el objeto.*/
    public abstract String getResumen();

    @Override
    public String toString() {
        return nombre;
    }
}
