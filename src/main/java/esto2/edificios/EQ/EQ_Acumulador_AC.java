package esto2.edificios.EQ;

import esto2.nucleo.Instante;
import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Orden;
import esto2.nucleo.Periodo;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadBoolean;
import esto2.nucleo.PropiedadFloat;
import esto2.nucleo.VariableFloat;
import esto2.nucleo.ficheros.FicheroTXT_OUT;

/**
 * Water storage tank modelled as one fully mixed volume at a single temperature. Each hour starts
 * from the previous hour's final temperature. Suppliers and consumers set the energy in and out,
 * and calcula updates the temperature by an energy balance. Energies are held in J and written out
 * in Wh.
 */
public class EQ_Acumulador_AC extends ObjetoHijo implements Equipo {

    /**
     * Volumen del depósito [l].
     */
    protected PropiedadFloat Volumen;
    /**
     * Sección del depósito [m2].
     */
    protected PropiedadFloat Seccion;
    /**
     * Altura del depósito [m].
     */
    protected PropiedadFloat Altura;
    /**
     * Posición vertical del depósito.
     */
    protected PropiedadBoolean Vertical;
    /**
     * Coeficiente global de pérdidas del depósito UA [W/ºK]*.
     */
    protected PropiedadFloat UA;
    /**
     * Temperatura máxima [ºC]*.
     */
    protected PropiedadFloat Tmax;
    /**
     * Temperatura mínima [ºC]*.
     */
    protected PropiedadFloat Tmin;
    /**
     * Temperatura del agua de entrada [ºC].
     */
    protected PropiedadFloat Tent;
    /**
     * Temperatura ambiente [ºC].
     */
    protected PropiedadFloat Tamb;

    /**
     * Temperatura Inicial [ºC].
     */
    protected VariableFloat Tinicial;
    /**
     * Temperatura Final [ºC].
     */
    protected VariableFloat Tfinal;
    /**
     * Energía Inicial Almacenada [Wh].
     */
    protected VariableFloat energiaAlmacenadaInicial;
    /**
     * Energía Final Almacenada [Wh].
     */
    protected VariableFloat energiaAlmacenadaFinal;
    /**
     * Energía Entrante [Wh].
     */
    protected VariableFloat energiaEntrante;
    /**
     * Energía Saliente [Wh].
     */
    protected VariableFloat energiaSaliente;
    /**
     * Energía Perdida [Wh].
     */
    protected VariableFloat energiaPerdida;
    /**
     * Volumen del depósito [l].
     */
    protected float _Volumen;
    /**
     * Coeficiente global de pérdidas del depósito [W/ºK].
     */
    protected float _UA;
    /**
     * Temperatura máxima [ºC].
     */
    protected float _Tmax;
    /**
     * Temperatura mínima [ºC].
     */
    protected float _Tmin;
    /**
     * Temperatura ambiente [ºC].
     */
    protected float _Tamb;
    /*
     * Temperatura final de la hora "n-1"
     */
    protected float _Tfinal_0;
  /*
     * Variables auxiliares.
     */

    /**
     * Temperatura del agua de entrada [ºC].
     */
    protected float _Tent;
    /**
     * Temperatura Inicial [ºC].
     */
    protected float _Tinicial;
    /**
     * Temperatura Final [ºC].
     */
    protected float _Tfinal;
    /**
     * Energía Inicial Almacenada [J].
     */
    protected float _energiaAlmacenadaInicial;
    /**
     * Energía Final Almacenada [J].
     */
    protected float _energiaAlmacenadaFinal;
    /**
     * Energía Entrante [J].
     */
    protected float _energiaEntrante;
    /**
     * Energía Saliente [J].
     */
    protected float _energiaSaliente;
    /**
     * Energía Perdida [J];
     */
    protected float _energiaPerdida;
    // Constantes
    /**
     * Densidad del agua. Se supone constante a 25 ºC
     */
    protected static final float RO_W = 1;   //Densidad del agua en Kg/litro
    /**
     * Calor específico del agua
     */
    protected static final float CP_W = 4180; //Calor específico en J/kg.K

    public EQ_Acumulador_AC(String nombre) {
        super(nombre);

        addPropiedad(Volumen = new PropiedadFloat("Volumen",
                "Volumen del Depósito (litros)", 100, "0.00"));
        addPropiedad(Seccion = new PropiedadFloat("Seccion",
                "Seccion transversal del depósito (m.)", 1, "0.00"));
        addPropiedad(Altura = new PropiedadFloat("Altura",
                "Altura del depósito (m.)", 1, "0.00"));
        addPropiedad(Vertical = new PropiedadBoolean("Vertical",
                "Posición vertical del depósito", true));
        addPropiedad(UA = new PropiedadFloat("UA",
                "Coeficiente de Pérdidas, UA (W/ºC)", 1, "0.00"));
        addPropiedad(Tmax = new PropiedadFloat("tConsignaAlta",
                "Temperatura máxima de suministro (ºC)", 80, "0.00"));
        addPropiedad(Tmin = new PropiedadFloat("tConsignaBaja",
                "Temperatura mínima de suministro (ºC)", 60, "0.00"));
        addPropiedad(Tent = new PropiedadFloat("temperaturaEntrada",
                "Temperatura agua entrada (ºC)", 15, "0.00"));
        addPropiedad(Tamb = new PropiedadFloat("temperaturaAmbiente",
                "Temperatura ambiente (ºC)", 25, "0.00"));

        Periodo periodo = getPeriodo();
        addVariable(Tinicial = new VariableFloat("Temperatura Inicial Depósito",
                periodo, "Temperatura", "ºC"));
        addVariable(Tfinal = new VariableFloat("Temperatura Final Depósito",
                periodo, "Temperatura", "ºC"));
        addVariable(energiaAlmacenadaInicial = new VariableFloat("Energía Almacenada Inicial",
                periodo, "Energia", "Wh"));
        addVariable(energiaAlmacenadaFinal = new VariableFloat("Energía Almacenada Final",
                periodo, "Energia", "Wh"));
        addVariable(energiaSaliente = new VariableFloat("Energía Saliente",
                periodo, "Energia", "Wh"));
        addVariable(energiaEntrante = new VariableFloat("Energía Entrada",
                periodo, "Energia", "Wh"));
        addVariable(energiaPerdida = new VariableFloat("Energía Perdida",
                periodo, "Energia", "Wh"));

    }

    @Override
    public int procesarOrden(Orden orden) {
        if (orden.getNCampos() == 0) {
            return super.procesarOrden(orden);
        } else {
            return super.procesarOrden(orden);
        }
    }

    @Override
    public void actualizarPropiedades(Propiedad PropCambiada) {
        super.actualizarPropiedades(PropCambiada);
        actualizarVistas();
    }

    @Override
    public int checkPropiedades() {
        int nErrores = super.checkPropiedades();
        return nErrores;
    }

    @Override
    public boolean preSimulacion() {
        //Toma los valores de las propiedades para la simulación
        _Volumen = Volumen.getValor();
        _UA = UA.getValor();
        _Tmax = Tmax.getValor();
        _Tmin = Tmin.getValor();
        _Tent = Tent.getValor();
        _Tamb = Tamb.getValor();

        // The first simulated hour starts with the tank at its maximum temperature.
        _Tfinal_0 = _Tmax;
        return true;
    }

    @Override
    public void preInstante(Instante t) {
        // Resets the hourly balance before any equipment exchanges energy with the tank.
        try {
            inicia();
        } catch (Exception e) {
        }
    }

    /**
     * Can be called again within an hour to discard the exchanges made so far; it always restarts
     * from _Tfinal_0.
     */
    public void inicia() {
        _Tinicial = _Tfinal_0;

        _Tfinal = _Tinicial;

        // Stored energy is measured above the inlet temperature. For example, 1 kg/l × 100 l ×
        // 4180 × (80 − 15) = 27,170,000 J, about 7547 Wh.
        _energiaAlmacenadaInicial = RO_W * _Volumen * CP_W * (_Tinicial - _Tent);
        _energiaAlmacenadaFinal = RO_W * _Volumen * CP_W * (_Tfinal - _Tent);

        _energiaPerdida = 0;
        _energiaEntrante = 0;
        _energiaSaliente = 0;
    }

    @Override
    public boolean simular(Instante t) {
        // Balance de la hora con las energías intercambiadas hasta ahora; sin intercambios, sólo
        // las pérdidas.
        calcula();
        super.simular(t);
        return true;
    }

    @Override
    public void postInstante(Instante t) {
        // Must happen before the next preInstante, which reads _Tfinal_0 to start the next hour.
        _Tfinal_0 = _Tfinal;   //Guarda Tfinal como temperatura inicial de la hora siguiente

        Tinicial.setFloat(t, _Tinicial);
        Tfinal.setFloat(t, _Tfinal);

        // Dividing by 3600 turns J into Wh.
        energiaAlmacenadaInicial.setFloat(t, _energiaAlmacenadaInicial / 3600.f);
        energiaAlmacenadaFinal.setFloat(t, _energiaAlmacenadaFinal / 3600.f);

        energiaEntrante.setFloat(t, _energiaEntrante / 3600.f);
        energiaSaliente.setFloat(t, _energiaSaliente / 3600.f);
        energiaPerdida.setFloat(t, _energiaPerdida / 3600.f);
    }

    @Override
    public void postSimulacion() {
    }

    //Funciones propias de los equipos

    public void setEnergiaSaliente(float energia) {
        //Asignamos la energía que sale, Ws
        _energiaSaliente = energia;
        //Calcula Energía Total
        calcula();
    }

    /**
     * Both setters replace their value rather than accumulate it, then recompute the whole balance
     * from _Tinicial. Calling them in either order gives the same result, and a second call
     * overrides the first.
     */
    public void setEnergiaEntrante(float energiaEnt) {
        //Asignamos la energía que entra, Ws
        _energiaEntrante = energiaEnt;
        //Calcula Energía Total
        calcula();
    }

    /**
     * Losses use the start-of-hour temperature, and W × 3600 s gives J per hour; e.g. UA 1 × (80 −
     * 25) × 3600 = 198,000 J. A Volumen of zero makes the temperature Infinity or NaN, since float
     * division does not throw. Stored energy turns negative once Tfinal falls below Tent.
     */
    public void calcula() {
        //Calcula las pérdidas del depósito
        _energiaPerdida = _UA * (_Tinicial - _Tamb) * 3600;

        //Calcula la temperatura		
        _Tfinal = _Tinicial + (_energiaEntrante - _energiaSaliente - _energiaPerdida) / (RO_W * _Volumen * CP_W);

        //Calcula la energía almacenada
        _energiaAlmacenadaFinal = RO_W * _Volumen * CP_W * (_Tfinal - _Tent);
    }

    /**
     * Start-of-hour stored energy in J, not the energy left after this hour's exchanges.
     */
    public float getCapacidad() {
        return _energiaAlmacenadaInicial;
    }

    /**
     * In J, and non-zero only when the tank ends the hour below Tmin. It then covers this hour's
     * outflow and losses plus reheating from Tinicial to Tmax; e.g. 100 l × 4180 × (80 − 60) adds
     * 8,360,000 J. RO_W is left out, which makes no difference while it is 1.
     */
    public float getEnergiaNecesaria() {
        //Si la temperatura cae por debajo de la mínima establecida
        float _energiaNecesaria = 0;
        if (_Tfinal < _Tmin) {
            _energiaNecesaria = _energiaSaliente + _energiaPerdida + CP_W * _Volumen * (_Tmax - _Tinicial);
        }
        return _energiaNecesaria;
    }

    @Override
    public void escribirPostCALENER(FicheroTXT_OUT archivo)
            throws Exception {
    }
}
