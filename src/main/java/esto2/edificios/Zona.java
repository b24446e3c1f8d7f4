package esto2.edificios;

import esto2.nucleo.ObjetoHijo;

/**
 * Zona (espacio) del edificio.
 */
public abstract class Zona extends ObjetoHijo {

    public Zona(String nombre) {
        super(nombre);
    }
}
