package esto2.nucleo.meteo;

import esto2.nucleo.Instante;
import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Periodo;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadString;
import esto2.nucleo.VariableFloat;
import esto2.nucleo.ficheros.FicheroTXT_IN_SEC;

/**
 * Datos meteorológicos horarios del proyecto, leídos del fichero al darle valor a la propiedad
 * "fichero". Cada una de sus 8760 líneas, en orden horario, es "mes dia hora Tseca HR Presion"
 * (ºC, %, Pa); las líneas que empiezan por ";" son comentarios.
 */
public class Meteo extends ObjetoHijo {

    protected PropiedadString fichero;
    protected VariableFloat temperaturaSeca;
    protected VariableFloat humedadRelativa;
    protected VariableFloat presion;
    /** Indica si el fichero se leyó entero.*/
    protected boolean leido = false;

    public Meteo(String nombre) {
        super(nombre);
        addPropiedad(fichero = new PropiedadString("fichero", "Fichero meteorológico", ""));
        Periodo periodo = getPeriodo();
        addVariable(temperaturaSeca = new VariableFloat("Temperatura Seca", periodo, "TEMPERATURA", "ºC"));
        addVariable(humedadRelativa = new VariableFloat("Humedad Relativa", periodo, "HUMEDAD_RELATIVA", "%"));
        addVariable(presion = new VariableFloat("Presion Atmosferica", periodo, "PRESION", "Pa"));
    }

    @Override
    public void actualizarPropiedades(Propiedad propiedad) {
        if (propiedad == fichero) {
            leerFichero();
        }
        actualizarVistas();
    }

    /** Lee las 8760 horas del fichero; escribe un #ERROR si falta o se queda corto.*/
    protected void leerFichero() {
        leido = false;
        int horas = 0;
        try {
            FicheroTXT_IN_SEC F = new FicheroTXT_IN_SEC(fichero.getValorString());
            F.Configura(' ', ';', 'm', 'f', '=', '"');
            Instante t = new Instante();
            while (horas < Periodo.N_INSTANTES && F.siguiente()) {
                temperaturaSeca.setFloat(t, F.dameCampo_real(3));
                humedadRelativa.setFloat(t, F.dameCampo_real(4));
                presion.setFloat(t, F.dameCampo_real(5));
                t.incrementa();
                horas++;
            }
        } catch (Exception e) {
            System.out.println("#ERROR: No se puede leer el fichero meteorológico " + fichero.getValorString()
                    + " (hora " + (horas + 1) + "): " + e.getMessage());
            return;
        }
        leido = horas == Periodo.N_INSTANTES;
        comprobar(leido, "leerFichero", "el fichero " + fichero.getValorString() + " tiene " + horas
                + " horas y hacen falta " + Periodo.N_INSTANTES);
    }

    /** Sin datos meteorológicos leídos no se puede simular.*/
    @Override
    public int checkPropiedades() {
        comprobar(leido, "checkPropiedades", "no hay datos meteorológicos leídos");
        return leido ? 0 : 1;
    }

    /** Devuelve la variable horaria con ese nombre, o null.*/
    public VariableFloat getVariable(String nombre) {
        for (VariableFloat v : new VariableFloat[]{temperaturaSeca, humedadRelativa, presion}) {
            if (v.toString().equals(nombre)) {
                return v;
            }
        }
        return null;
    }
}
