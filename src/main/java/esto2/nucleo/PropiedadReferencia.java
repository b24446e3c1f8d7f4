package esto2.nucleo;

/**
 * Propiedad que apunta a otro objeto del proyecto de una clase dada. Por orden se fija con el
 * nombre del objeto, que ObjetoHijo busca en el proyecto.
 */
public class PropiedadReferencia extends Propiedad {

    private Object valor;
    private Class<?> clase;

    public PropiedadReferencia(String nombre, String descripcion, Object valor, Class<?> clase) {
        super(nombre, descripcion);
        this.valor = valor;
        this.clase = clase;
    }

    public Object getValor() {
        return valor;
    }

    public void set(Object objeto) {
        valor = objeto;
    }

    public Class<?> getClase() {
        return clase;
    }

    @Override
    public String getValorString() {
        return valor == null ? "" : valor.toString();
    }

    /** Un nombre solo no basta: la referencia se fija con set, tras buscar el objeto.*/
    @Override
    public boolean setValorString(String texto) {
        return false;
    }
}
