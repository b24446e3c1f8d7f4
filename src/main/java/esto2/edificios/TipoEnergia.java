/*
 * Holds an energy type's two per-kWh factors as editable float properties: primary energy,
 * defaulting to 1 kWh per kWh consumed, and CO2 emissions, defaulting to 0 kg per kWh. The getters
 * return the current property values.
 */
package esto2.edificios;

import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.PropiedadFloat;

/**
 * Tipo de energía que consumen los equipos, con sus factores de paso por kWh consumido.
 */
public class TipoEnergia extends ObjetoHijo {

    protected PropiedadFloat energiaPrimaria;
    protected PropiedadFloat emisionesCO2;

    public TipoEnergia(String nombre) {
        super(nombre);
        addPropiedad(energiaPrimaria = new PropiedadFloat("energiaPrimaria",
                "Energía primaria por kWh consumido (kWh/kWh)", 1, "0.000"));
        addPropiedad(emisionesCO2 = new PropiedadFloat("emisionesCO2",
                "Emisiones de CO2 por kWh consumido (kg/kWh)", 0, "0.000"));
        // The range runs from 0 to the largest float, so either factor may be zero but neither may
        // be negative.
        energiaPrimaria.setRango(0, Float.MAX_VALUE);
        emisionesCO2.setRango(0, Float.MAX_VALUE);
    }

    public float getEnergiaPrimaria_kWh() {
        return energiaPrimaria.getValor();
    }

    public float getEmisionesCO2_kWh() {
        return emisionesCO2.getValor();
    }
}
