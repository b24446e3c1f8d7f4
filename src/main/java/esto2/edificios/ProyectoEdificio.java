package esto2.edificios;

import esto2.nucleo.Contenedor;
import esto2.nucleo.Instante;
import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Orden;
import esto2.nucleo.Periodo;
import esto2.nucleo.PropiedadReferencia;
import esto2.nucleo.PropiedadString;
import esto2.nucleo.cpp.InterfaceCPP;
import esto2.nucleo.ficheros.FicheroTXT_OUT;
import esto2.nucleo.meteo.Meteo;

import java.util.List;

/**
 * Proyecto de un edificio: contiene sus objetos, los simula hora a hora a lo largo del periodo y
 * escribe sus resultados. Órdenes propias: "simular", "escribirPostCALENER <fichero>",
 * "leerRCC <nombreZona> <fichero>" y "leerBIN <fichero>" (zonas de LIDER).
 */
public class ProyectoEdificio extends Contenedor {

    /** Número máximo de pasadas de simulación en un instante.*/
    protected static final int MAX_PASADAS = 50;

    protected PropiedadString pathSalida;
    protected PropiedadString pathRCC;
    protected PropiedadString pathBin;
    protected PropiedadReferencia meteo;
    /** Indica si hay resultados de una simulación completa.*/
    protected boolean simulado = false;

    public ProyectoEdificio(String nombre) {
        super(nombre);
        addPropiedad(pathSalida = new PropiedadString("pathSalida", "Carpeta de los resultados", "."));
        addPropiedad(pathRCC = new PropiedadString("pathRCC", "Carpeta de los ficheros RCC", "."));
        addPropiedad(pathBin = new PropiedadString("pathBin", "Carpeta de los ficheros BIN", "."));
        addPropiedad(meteo = new PropiedadReferencia("meteo", "Datos meteorológicos", null, Meteo.class));
    }

    public Meteo getMeteo() {
        return (Meteo) meteo.getValor();
    }

    @Override
    public int procesarOrden(Orden orden) {
        if (orden.igualCampo(0, "simular")) {
            return orden.testNCampos(1) ? simularProyecto() : -1;
        }
        if (orden.igualCampo(0, "escribirPostCALENER")) {
            return orden.testNCampos(2) ? escribirResultados(orden.getCampo(1)) : -1;
        }
        if (orden.igualCampo(0, "leerRCC")) {
            return orden.testNCampos(3) ? leerRCC(orden.getCampo(1), orden.getCampo(2)) : -1;
        }
        if (orden.igualCampo(0, "leerBIN")) {
            return orden.testNCampos(2) ? leerBIN(orden.getCampo(1)) : -1;
        }
        return super.procesarOrden(orden);
    }

    /** Añade la zona leída del fichero RCC de pathRCC; ZonaLider avisa si no se puede leer.*/
    protected int leerRCC(String nombreZona, String fichero) {
        try {
            addHijo(new ZonaLider(nombreZona, fichero, pathRCC));
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }

    /** Añade una zona por cada zona del fichero BIN de pathBin.*/
    protected int leerBIN(String fichero) {
        int nZonas;
        try {
            nZonas = InterfaceCPP.leeNumeroZonasLIDER(pathBin.getValorString() + "\\" + fichero);
        } catch (LinkageError e) {
            System.out.println("#ERROR: No se puede cargar la biblioteca InterfaceCPP: " + e);
            return -1;
        }
        if (nZonas < 0) {
            System.out.println("#ERROR: No se puede leer el fichero BIN " + fichero);
            return -1;
        }
        try {
            for (int i = 1; i <= nZonas; i++) {
                addHijo(new ZonaLider(i, fichero, pathBin));
            }
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }

    /**
     * Comprueba las propiedades de todos los descendientes y, si no hay errores, los simula: en
     * cada instante preInstante, simular hasta que una pasada converge en todos (como mucho
     * MAX_PASADAS) y postInstante.
     */
    protected int simularProyecto() {
        simulado = false;
        List<ObjetoHijo> objetos = getDescendientes();
        int nErrores = 0;
        for (ObjetoHijo o : objetos) {
            nErrores += o.checkPropiedades();
        }
        if (nErrores > 0) {
            System.out.println("#ERROR: " + nErrores + " errores en las propiedades de " + nombre + ". No se simula.");
            return -1;
        }
        try {
            for (ObjetoHijo o : objetos) {
                if (!o.preSimulacion()) {
                    System.out.println("#ERROR: Falló la preparación de la simulación de " + o);
                    return -1;
                }
            }
            Instante t = getPeriodo().getInicio();
            for (int i = 0; i < Periodo.N_INSTANTES; i++) {
                for (ObjetoHijo o : objetos) {
                    o.preInstante(t);
                }
                boolean convergido = false;
                for (int pasada = 0; pasada < MAX_PASADAS && !convergido; pasada++) {
                    convergido = true;
                    for (ObjetoHijo o : objetos) {
                        convergido = o.simular(t) && convergido;
                    }
                }
                for (ObjetoHijo o : objetos) {
                    o.postInstante(t);
                }
                t.incrementa();
            }
            for (ObjetoHijo o : objetos) {
                o.postSimulacion();
            }
        } catch (Exception e) {
            System.out.println("#ERROR: La simulación de " + nombre + " se detuvo: " + e);
            return -1;
        }
        simulado = true;
        System.out.println("@Mensaje: Simulación de " + nombre + " terminada: " + Periodo.N_INSTANTES + " horas.");
        return 0;
    }

    /** Escribe los resultados de todos los descendientes en pathSalida\fichero.*/
    protected int escribirResultados(String fichero) {
        if (!simulado) {
            System.out.println("#ERROR: " + nombre + " no tiene resultados: falta simular.");
            return -1;
        }
        try {
            FicheroTXT_OUT archivo = new FicheroTXT_OUT(pathSalida.getValorString() + "\\" + fichero);
            for (ObjetoHijo o : getDescendientes()) {
                o.escribirPostCALENER(archivo);
            }
            archivo.GuardaFichero();
        } catch (Exception e) {
            System.out.println("#ERROR: Escribiendo el fichero " + fichero + ": " + e);
            return -1;
        }
        System.out.println("@Mensaje: Resultados de " + nombre + " escritos en " + fichero);
        return 0;
    }
}
