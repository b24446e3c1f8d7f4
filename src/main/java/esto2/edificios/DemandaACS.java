/*
 * Models an hourly hot-water demand. Before the run, the daily water use is scaled by a
 * multiplier. Each hour, a daily profile spreads that mass, and the mass is turned into the heat
 * needed to warm it from mains to use temperature. That heat is kept as a remaining amount that
 * other objects read with getEnergiaNecesaria and reduce with addEnergia, and inicia restores it
 * to the hour's full demand. After each hour, demand and unmet energy are stored in Wh. After the
 * run they are summed per month and per year for the getters and the text report.
 */
package esto2.edificios;

import esto2.nucleo.Instante;
import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Orden;
import esto2.nucleo.Periodo;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadFloat;
import esto2.nucleo.PropiedadReferencia;
import esto2.nucleo.VariableFloat;
import esto2.nucleo.ficheros.FicheroTXT_OUT;

public class DemandaACS extends ObjetoHijo {

    protected VariableFloat mAgua;
    protected VariableFloat energiaDemandada;

    protected VariableFloat energiaSinCubrir;

    /**
     * Specific heat of water in J/(kg·K); multiplied by a flow in kg per hour and a temperature
     * rise, it gives the joules for the hour.
     */
    protected final static float CP_W = 4180.f;

    protected PropiedadFloat conACSDiario;
    protected PropiedadFloat multiplicador;
    protected PropiedadFloat TUso;
    protected PropiedadFloat TRed;
    /**
     * Optional per-month mains temperatures, where index 0 is the month that getMes reports as 1.
     * The default of -1 marks a month as unset, so preInstante falls back to TRed.
     */
    protected PropiedadFloat[] TRed_Mes;
    protected PropiedadReferencia fHoraria;

    /**
     * Assigned only in actualizarPropiedades when perfilDiario changes. It stays null until then,
     * and checkPropiedades then counts an error, so no simulation reaches preInstante without it.
     */
    protected Perfil_Diario _fHoraria;
    protected float mAguaDia;
    protected float _energiaDemandada;
    protected float _energiaRestante;
    /**
     * Demand at the start of the hour, kept so inicia can undo every addEnergia made so far in
     * that hour.
     */
    protected float _energiaRestanteInicial;

    /**
     * Per-month tallies built by calcularResultadosMes. They stay null until postSimulacion runs,
     * so escribirPostCALENER and getQNoCubiertaMes must be called after it.
     */
    protected int[] nhFunMes;
    protected int[] nhFaltoMes;

    protected float[] QNoCubiertaMes;

    protected float[] QMes;

    protected int nhFunAnu;
    protected int nhFaltoAnu;
    protected float QNoCubiertaAnu;

    protected float QAnu;

    public DemandaACS(String nombre) {
        super(nombre);

        addPropiedad(conACSDiario = new PropiedadFloat("conACSDiario",
                "Consumo de A.C.S. diário (l/día)", 40, "0.0"));
        addPropiedad(multiplicador = new PropiedadFloat("multiplicador",
                "Multiplicador del consumo de agua diário",
                3, "0.00"));
        addPropiedad(TUso = new PropiedadFloat("TUso",
                "Temperatura de uso del A.C.S.", 45, "0.0"));
        addPropiedad(TRed = new PropiedadFloat("TRed",
                "Temperatura de red (ºC)", 15, "0.0"));
        addPropiedad(fHoraria = new PropiedadReferencia("perfilDiario",
                "Perfil de variación diario", null, Perfil_Diario.class));

        // Propiedades con TRed mensual.
        TRed_Mes = new PropiedadFloat[12];
        addPropiedad(TRed_Mes[0] = new PropiedadFloat("TRed_01",
                "Temperatura de red mes 1 (ºC)", -1.f, "0.0"));
        addPropiedad(TRed_Mes[1] = new PropiedadFloat("TRed_02",
                "Temperatura de red mes 2 (ºC)", -1.f, "0.0"));
        addPropiedad(TRed_Mes[2] = new PropiedadFloat("TRed_03",
                "Temperatura de red mes 3 (ºC)", -1.f, "0.0"));
        addPropiedad(TRed_Mes[3] = new PropiedadFloat("TRed_04",
                "Temperatura de red mes 4 (ºC)", -1.f, "0.0"));
        addPropiedad(TRed_Mes[4] = new PropiedadFloat("TRed_05",
                "Temperatura de red mes 5 (ºC)", -1.f, "0.0"));
        addPropiedad(TRed_Mes[5] = new PropiedadFloat("TRed_06",
                "Temperatura de red mes 6 (ºC)", -1.f, "0.0"));
        addPropiedad(TRed_Mes[6] = new PropiedadFloat("TRed_07",
                "Temperatura de red mes 7 (ºC)", -1.f, "0.0"));
        addPropiedad(TRed_Mes[7] = new PropiedadFloat("TRed_08",
                "Temperatura de red mes 8 (ºC)", -1.f, "0.0"));
        addPropiedad(TRed_Mes[8] = new PropiedadFloat("TRed_09",
                "Temperatura de red mes 9 (ºC)", -1.f, "0.0"));
        addPropiedad(TRed_Mes[9] = new PropiedadFloat("TRed_10",
                "Temperatura de red mes 10 (ºC)", -1.f, "0.0"));
        addPropiedad(TRed_Mes[10] = new PropiedadFloat("TRed_11",
                "Temperatura de red mes 11 (ºC)", -1.f, "0.0"));
        addPropiedad(TRed_Mes[11] = new PropiedadFloat("TRed_12",
                "Temperatura de red mes 12 (ºC)", -1.f, "0.0"));

        // Only TUso gets an upper and lower bound here; the mains temperatures get no range, which
        // lets the monthly ones hold a negative value as the unset mark.
        conACSDiario.setRango(0, Float.MAX_VALUE);
        multiplicador.setRango(0, Float.MAX_VALUE);
        TUso.setRango(30, 90);

        addVariable(mAgua = new VariableFloat("mAgua", getPeriodo(),
                "CAUDAL_MASICO", "kg/h"));
        mAgua.setEtiquetaCorta("M_w");
        addVariable(energiaDemandada = new VariableFloat("qDemanda",
                getPeriodo(), "Energía", "Wh"));
        energiaDemandada.setEtiquetaCorta("Q_dem");
        addVariable(energiaSinCubrir = new VariableFloat("qSinCubrir",
                getPeriodo(), "Energía", "Wh"));
        energiaSinCubrir.setEtiquetaCorta("Q_res");
    }

    @Override
    public int procesarOrden(Orden orden) {
        return super.procesarOrden(orden);
    }

    @Override
    public void actualizarPropiedades(Propiedad propiedad) {
        if (propiedad == fHoraria) {
            _fHoraria = (Perfil_Diario) fHoraria.getValor();
        }
        actualizarVistas();
    }

    @Override
    public int checkPropiedades() {
        int nErrores = super.checkPropiedades();
        if (_fHoraria == null) {
            nErrores++;
            System.out.println("#ERROR: Propiedad no cargada."
                    + "\n\tDemandaACS: " + nombre
                    + "\n\tPropiedad:" + fHoraria);
        }
        return nErrores;
    }

    @Override
    public boolean preSimulacion() {
        // Daily mass of hot water that the hourly profile shares out; for example, 40 l/day times
        // 3 gives 120.
        mAguaDia = conACSDiario.getValor() * multiplicador.getValor();
        return true;
    }

    @Override
    public void preInstante(Instante t) {
        // The hourly flow is the daily total times the profile's factor for the hour, so 120 with
        // a factor of 0.1 gives 12.
        mAgua.setFloat(t, mAguaDia * _fHoraria.getValor(t.getHora()));

        int mes = t.getMes();
        // A monthly value of 0 counts as set, and only negative values fall back to TRed. For
        // example, 12 kg heated from 15 to 45 ºC needs 12·4180·30 = 1 504 800 J.
        if (TRed_Mes[mes - 1].getValor() >= 0) {
            _energiaDemandada = mAgua.getFloat(t)
                    * CP_W * (TUso.getValor() - TRed_Mes[mes - 1].getValor());
        } else { // No he fijado un valor de TRed válido para este mes.
            _energiaDemandada = mAgua.getFloat(t)
                    * CP_W * (TUso.getValor() - TRed.getValor());
        }
        // Remaining demand starts full each hour, and suppliers subtract from it during the hour.
        _energiaRestante = _energiaDemandada;
        _energiaRestanteInicial = _energiaRestante;
    }

    @Override
    public boolean simular(Instante t) {
        return true;
    }

    @Override
    public void postInstante(Instante t) {
        // Divides joules by 3600 to store Wh, so 1 504 800 J is stored as 418 Wh.
        energiaDemandada.setFloat(t, _energiaDemandada / 3600.f);
        energiaSinCubrir.setFloat(t, _energiaRestante / 3600.f);
    }

    @Override
    public void postSimulacion() {
        calcularResultadosMes();
    }

    /**
     * Resets the remaining demand to the hour's full demand, discarding any energy added since
     * preInstante.
     */
    public void inicia() {
        _energiaRestante = _energiaRestanteInicial;
    }

    public float getEnergiaNecesaria() {
        return _energiaRestante;
    }

    public void addEnergia(float valor) {
        // The result is not clamped at zero, so oversupply leaves a negative remainder.
        // calcularResultadosMes does not count that as unmet, because it only tallies values above
        // zero.
        _energiaRestante -= valor;
    }

    protected void calcularResultadosMes() {
        nhFunMes = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        nhFaltoMes = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        QMes = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        QNoCubiertaMes = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        nhFunAnu = 0;
        nhFaltoAnu = 0;
        QAnu = 0;
        QNoCubiertaAnu = 0;

        Instante t = new Instante();
        // Walks the period's hourly steps from a fresh Instante, which covers one non-leap year.
        for (int i = 0; i < Periodo.N_INSTANTES; i++) {
            // Hours with no flow are skipped entirely, so their demand and unmet energy are never
            // added to the totals.
            if (mAgua.getFloat(t) > 0) { // El sistema está funcionando.
                nhFunMes[t.getMes() - 1]++;
                QMes[t.getMes() - 1] += energiaDemandada.getFloat(t);
                if (energiaSinCubrir.getFloat(t) > 0) { // Faltó algo de energía.
                    nhFaltoMes[t.getMes() - 1]++;
                    QNoCubiertaMes[t.getMes() - 1] += energiaSinCubrir.getFloat(t);
                }
            }
            t.incrementa();
        }
        // The annual figures are the sums of the twelve monthly ones.
        for (int i = 0; i < 12; i++) {
            nhFunAnu += nhFunMes[i];
            nhFaltoAnu += nhFaltoMes[i];
            QNoCubiertaAnu += QNoCubiertaMes[i];
            QAnu += QMes[i];
        }
    }

    public void escribirPostCALENER(FicheroTXT_OUT archivo)
            throws Exception {
        archivo.escribeLinea("DEMANDA_ACS   , " + toString());
        String linea1 = "nhFunciona";
        String linea2 = "nhCorta";
        String linea3 = "Q";
        String linea4 = "QNoCubierta";

        for (int i = 0; i < 12; i++) {
            linea1 += " ," + nhFunMes[i];
            linea2 += " ," + nhFaltoMes[i];
            // Covered energy is the month's demand less its unmet part, in Wh.
            linea3 += " ," + (QMes[i] - QNoCubiertaMes[i]);
            linea4 += " ," + QNoCubiertaMes[i];
        }
        archivo.escribeLinea(linea1);
        archivo.escribeLinea(linea2);
        archivo.escribeLinea(linea3);
        archivo.escribeLinea(linea4);
        archivo.escribeLinea("FinDEMANDA_ACS");
        archivo.escribeLinea("  ");
    }

    public float[] getQNoCubiertaMes() {
        // Returns the stored array itself, so a caller's changes alter the kept results.
        return QNoCubiertaMes;
    }

    public float getQNoCubiertaAnu() {
        return QNoCubiertaAnu;
    }
}
