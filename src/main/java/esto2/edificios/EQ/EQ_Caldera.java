package esto2.edificios.EQ;

import esto2.edificios.TipoEnergia;
import esto2.nucleo.Comportamiento;
import esto2.nucleo.Instante;
import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Orden;
import esto2.nucleo.Periodo;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadFloat;
import esto2.nucleo.PropiedadInt;
import esto2.nucleo.PropiedadReferencia;
import esto2.nucleo.VariableFloat;
import esto2.nucleo.ficheros.FicheroTXT_OUT;

import java.util.ArrayList;

/**
 * Clase que modeliza el funcionamiento de una caldera proporcionando energía a ACS y/o a CAL. Sus características son
 * las siguientes:
 * <ul>
 * <li> El consumo se calcula aplicándole el rendimiento (función del rendimiento nominal y del rendimiento en
 * carga parcial).
 * <li> La potencia máxima se calcula mediante la capacidad nominal corregida con la temperatura del agua.
 *</ul>
 *
 */
public class EQ_Caldera extends ObjetoHijo implements EQ_Generador_AC {

  //********** Declaración de las propiedades ********************
  /**
   * Propiedad: Capacidad nominal en kW
   */
  protected PropiedadFloat capNom;
  /**
   * Propiedad: Rendimiento nominal
   */
  protected PropiedadFloat renNom;
  /**
   * Propiedad: Capacidad corregida por la temperatura
   * <UL>
   * <LI>Variables independientes:
   *    <UL>
   *      <LI>0: Temperatura de impulsión (ºC)
   *     </UL>
   * <LI> Dominio: x > 0
   * <LI> Rango: y > 0
   * </UL>
   */
  protected PropiedadReferencia cap_T;
  /**
   * Propiedad: Rendimiento corregido por la temperatura
   * <UL>
   * <LI>Variables independientes:
   *    <UL>
   *      <LI>0: Temperatura de impulsión (ºC)
   *     </UL>
   * <LI> Dominio: x > 0
   * <LI> Rango: y > 0
   * </UL>
   */
  protected PropiedadReferencia ren_T;

  /**
   * Propiedad: Rendimiento corregido por la carga parcial en potencia
   * <UL>
   * <LI>Variables independientes:
   *    <UL>
   *      <LI>0: Carga parcial en potencia (fracción {0,1})
   *     </UL>
   * <LI> Dominio: x > 0
   * <LI> Rango: y > 0
   * </UL>
   */
  protected PropiedadReferencia ren_FCP_Potencia;
  /**
   * Propiedad: Rendimiento corregido por la carga parcial tiempo
   * <UL>
   * <LI>Variables independientes:
   *    <UL>
   *      <LI>0: Carga parcial en tiempo (fracción {0,1})
   *     </UL>
   * <LI> Dominio: x > 0
   * <LI> Rango: y > 0
   * </UL>
   */
  protected PropiedadReferencia ren_FCP_Tiempo;
  /**
   * Propiedad: Tipo de energía
   */
  protected PropiedadReferencia miEnergia;

  //********** Accesos rápidos a las propiedades ********************
  /**
   * Acceso.
   */
  protected Comportamiento _cap_T = null;
  /**
   * Acceso.
   */
  protected Comportamiento _ren_T = null;

  /**
   * Acceso.
   */
  protected Comportamiento _ren_FCP_Tiempo = null;

  /**
   * Acceso.
   */
  protected Comportamiento _ren_FCP_Potencia = null;

  /**
   * Acceso.
   */
  protected TipoEnergia _miEnergia = null;
  //********** Declaración de las variables ********************

  /**
   * Variable: Energía suministrada con uso demanda ACS.
   */
  protected VariableFloat demandaACS;
  /**
   * Variable: Energía suministrada con uso demanda CAL.
   */
  protected VariableFloat demandaCAL;

  /**
   * Variable: Demanda de energía suministrada.
   */
  protected VariableFloat demanda;


  /**
   * Variable: Rendimiento.
   */
  protected VariableFloat rendimiento;


  /**
   * Variable: Capacidad máxima.
   */
  protected VariableFloat capacidad;

  /**
   * Variable: Consumo con uso demanda ACS.
   */
  protected VariableFloat consumoACS;
  /**
   * Variable: Consumo con uso demanda CAL.
   */
  protected VariableFloat consumoCAL;
  /**
   * Variable: Consumo total.
   */
  protected VariableFloat consumo;

  //********** Variables internas ********************

  /**
   * Almacén de la energía suministrada en el tic en curso (W·s);
   */
  protected ArrayList<Float> energiaSuministrada_Intervalo = new ArrayList<Float>();
  /**
   * Almacén de la fracción de hora del instante en curso en que ha estado el punto suministrado que hayan producido
   * consumo.
   */
  protected ArrayList<Float> fraccionHora_Intervalo = new ArrayList<Float>();
  /**
   * Almacén de la carga parcial en potencia (carga_demandada / capacidad_maxima)
   */
  protected ArrayList<Float> cargaParcial_Potencia_Intervalo = new ArrayList<Float>();
  /**
   * Almacén de la energía consumida en el tic en curso (W·s)
   */
  protected ArrayList<Float> energiaConsumida_Intervalo = new ArrayList<Float>();
  /**
   * Almacén del uso de la energía (ACS o CAL) del consumo.
   */
  protected ArrayList<Integer> usoEnergiaConsumida_Intervalo = new ArrayList<Integer>();

  /**
   * Almacén de la potencia requerida en el instante (W).
   */
  protected float potenciaRequerida;
  /**
   * Almacén de la temperatura de impulsión.
   */
  protected float tImpulsion;
  /**
   * Almacén de si la demanda ACS se quedó corta.
   */
  protected boolean seQuedoCortaACS = false;
  /**
   * Almacén de si la demanda CAL se quedó corta.
   */
  protected boolean seQuedoCortaCAL = false;

  //********** Variables internas ********************
  /**
   * Número de horas por mes en que la caldera funciona.
   * Se cuentan los intervalos en que consume un valor mayor que 0.
   */
  int nhFunciona[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
  /**
   * Número de horas por mes en que la caldera para la demanda ACS se corta.
   * Se cuentan los intervalos en que consume se queda corta.
   */
  int nhCortaACS[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
  /**
   * Número de horas por mes en que la demanda CAL se queda corta.
   * Se cuentan los intervalos en que consume se queda corta.
   */
  int nhCortaCAL[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

  /**
   * Constructor de la clase.
   * 
   * Se creaan las propiedades y las variables desde el constructor.
   * @param nombre Identificación del componente.
   */
  public EQ_Caldera(String nombre) {
    super(nombre);

    //************* Creación de las propiedades ********************
    float capNomDef = 4.0f;
    float renNomDef = 0.92f;
    tImpulsion = 80.0f;

    addPropiedad(capNom = new PropiedadFloat("capNom", "Capacidad Total (kW)", capNomDef, "0.00"));
    addPropiedad(renNom = new PropiedadFloat("renNom", "rendimiento Nominal", renNomDef, "0.000"));

    addPropiedad(cap_T = new PropiedadReferencia("cap_T", "Corrección Capacidad por Temperatura", null,
            Comportamiento.class));

    addPropiedad(ren_T = new PropiedadReferencia("ren_T", "Corrección Rendimiento por Temperatura", null,
            Comportamiento.class));

    addPropiedad(ren_FCP_Potencia = new PropiedadReferencia("ren_FCP_Potencia", "Corrección Rendimiento por Carga Parcial en Potencia", null,
            Comportamiento.class));

    addPropiedad(ren_FCP_Tiempo = new PropiedadReferencia("ren_FCP_Tiempo", "Corrección Rendimiento por Carga Parcial en Tiempo", null,
            Comportamiento.class));

    addPropiedad(miEnergia = new PropiedadReferencia("tipoEnergia", "Tipo de Energía utilizada", null,
            TipoEnergia.class));

    //************* Creación de las variables ********************
    Periodo P = getPeriodo();

    addVariable(consumo = new VariableFloat("Consumo", P, "Energia", "Wh"));
    addVariable(consumoACS = new VariableFloat("ConsumoACS", P, "Energia", "Wh"));
    addVariable(consumoCAL = new VariableFloat("ConsumoCAL", P, "Energia", "Wh"));
    addVariable(demanda = new VariableFloat("Energía Suministrada", P, "Energia", "Wh"));
    addVariable(demandaACS = new VariableFloat("Energía Suministrada ACS", P, "Energia", "Wh"));
    addVariable(demandaCAL = new VariableFloat("Energía Suministrada CAL", P, "Energia", "Wh"));
    addVariable(rendimiento = new VariableFloat("Rendimiento", P, "rendimiento", ""));
    addVariable(capacidad = new VariableFloat("Capacidad", P, "Potencia", "W"));
  }

  /**
   * Procesa una orden delegándola en la clase padre.
   * @param orden Orden a procesar.
   * @return Resultado del procesado de la clase padre.
   */
  @Override
  public int procesarOrden(Orden orden) {
    if (orden.getNCampos() == 0) {
      return super.procesarOrden(orden);
    } else {
      return super.procesarOrden(orden);
    }
  }

  /**
   * Actualización de propiedades
   * Actualiza las propiedades de referencia a comportamiento..
   * 
   * @param propCambiada Propiedad cambiada.
   */
  @Override
  public void actualizarPropiedades(Propiedad propCambiada) {
    super.actualizarPropiedades(propCambiada);

    // The cached references are what checkPropiedades and the calculations read, so a reference
    // property is seen only after passing through this method; each call refreshes at most one
    // cache.
    if (propCambiada.equals(ren_FCP_Potencia)) {
      _ren_FCP_Potencia = (Comportamiento) ren_FCP_Potencia.getValor();
    } else if (propCambiada.equals(ren_FCP_Tiempo)) {
      _ren_FCP_Tiempo = (Comportamiento) ren_FCP_Tiempo.getValor();
    } else if (propCambiada.equals(ren_T)) {
      _ren_T = (Comportamiento) ren_T.getValor();
    } else if (propCambiada.equals(cap_T)) {
      _cap_T = (Comportamiento) cap_T.getValor();
    } else if (propCambiada.equals(miEnergia)) {
      _miEnergia = (TipoEnergia) ((PropiedadReferencia) propCambiada).getValor();
    }

    actualizarVistas();
  }

  /**
   * Comprueba que todas las propiedades están definidas
   * @return int Número de errores.
   */
  @Override
  public int checkPropiedades() {
    // Each missing reference adds one error to those counted by the parent.
    int nErrores = super.checkPropiedades();

    if (_ren_FCP_Potencia == null) {
      nErrores++;
      System.out.println("#ERROR: Propiedad no cargada."
              + "\n\tEQ_Caldera: " + nombre
              + "\n\tPropiedad:" + ren_FCP_Potencia
      );
    }

    if (_ren_FCP_Tiempo == null) {
      nErrores++;
      System.out.println("#ERROR: Propiedad no cargada."
              + "\n\tEQ_Caldera: " + nombre
              + "\n\tPropiedad:" + ren_FCP_Tiempo
      );
    }


    if (_ren_T == null) {
      nErrores++;
      System.out.println("#ERROR: Propiedad no cargada."
              + "\n\tEQ_Caldera: " + nombre
              + "\n\tPropiedad:" + ren_T
      );
    }

    if (_cap_T == null) {
      nErrores++;
      System.out.println("#ERROR: Propiedad no cargada."
              + "\n\tEQ_Caldera: " + nombre
              + "\n\tPropiedad:" + cap_T
      );
    }

    if (_miEnergia == null) {
      nErrores++;
      System.out.println("#ERROR: Propiedad no cargada."
              + "\n\tEQ_Caldera: " + nombre
              + "\n\tPropiedad:" + miEnergia
      );
    }

    return nErrores;
  }

  /**
   * Acciones a realizar antes de la simulación.
   * @return boolean
   */
  @Override
  public boolean preSimulacion() {
    return true;
  }

  /**
   * Establece la temperatura de impulsión.
   * @param Timp número con la temperatura de impulsión (ºC).
   */
  @Override
  public void setTemperaturaImpulsion(float Timp) {
    tImpulsion = Timp;
  }

  /**
   * Obtiene la potencia máxima que es capaz de producir.
   * @see esto2.edificios.EQ.EQ_Generador_AC#getPotenciaMaxima()
   * @return number  número con la potencia máxima (W) que el generador es capaz de producir.
   */
  @Override
  public float getPotenciaMaxima() {
    // Nominal capacity is stored in kW and returned in W; for example, 4.0 kW becomes 4000 W
    // before the temperature correction.
    float cap = capNom.getValor() * 1000.0f;

    // Full-load efficiency is checked only for its sign; because every curve factor is clamped at
    // 0, a negative value can come only from a negative nominal efficiency, and the maximum power
    // is then 0.
    float fRendimiento = getRendimiento(tImpulsion, 1.0F, 1.0F);

    if (fRendimiento < 0) {
      return 0;
    }

    if (_cap_T != null) {
      float fc;

      float vi[] = new float[1];
      vi[0] = tImpulsion;
      fc = _cap_T.getValor(vi);
      // A negative correction is treated as 0, so the returned capacity is never negative when the
      // nominal capacity is not.
      if (fc < 0) {
        fc = 0;
      }

      cap = cap * fc;
    }

    return cap;
  }

  /**
   * Vacía los almacenes del intervalo para iniciar el proceso.
   * 
   */
  @Override
  public void inicia() {
    // The lists are cleared only here; postInstante reads them but does not empty them.
    fraccionHora_Intervalo.clear();
    energiaSuministrada_Intervalo.clear();
    cargaParcial_Potencia_Intervalo.clear();
    energiaConsumida_Intervalo.clear();
    usoEnergiaConsumida_Intervalo.clear();
  }

  /**
   * Agrega tiempo y potencia a un intervalo (tic), para un determinado uso (ACS o CAL).
   *
   * @param uso Uso de la energía (1: CAL, 2: ACS)
   * @param potenciaDemandada Potencia demandada (W).
   * @param fraccionHora Fracción de la hora que está la demanda (valor comprendido entre 0 y 1.0)
   * @param acsAlMaximo Indica si la demanda ACS se quedó corta.
   * @param calAlMaximo Indica si la demanda CAL se quedó corta.
   */
  @Override
  public void agregaPotenciaUtilizada(int uso, float potenciaDemandada, float fraccionHora, boolean acsAlMaximo, boolean calAlMaximo) {
    // A zero fraction of the hour adds nothing to any list, so the lists stay index-aligned and no
    // zero-time load reaches the part-load curves.
    if (fraccionHora == 0) {
      return;
    }

    float cap = getPotenciaMaxima();
    // The part-load ratio uses the current maximum power at the stored impulsion temperature; with
    // a capacity of 0 no load can be carried, and the ratio is 0 as for a zero demand.
    float fcp_potencia = cap > 0 ? (potenciaDemandada / cap) : 0;
    float fcp_tiempo = fraccionHora;

    // Each call overwrites both flags, so only the last call in the tic decides whether the
    // shortfall counters in postInstante are increased.
    seQuedoCortaACS = acsAlMaximo;
    seQuedoCortaCAL = calAlMaximo;


    // The five interval lists are read together by index in postInstante, so every call that
    // reaches this point must add exactly one entry to each list, including the uso list.
    fraccionHora_Intervalo.add(fraccionHora);
    // Energy is stored in W·s as power × fraction of hour × 3600 s; for example, 2000 W × 0.5 ×
    // 3600 = 3,600,000 W·s, which postInstante turns into 1000 Wh by dividing by 3600.
    energiaSuministrada_Intervalo.add(potenciaDemandada * fraccionHora * 3600.0f);
    cargaParcial_Potencia_Intervalo.add(fcp_potencia);

    // El consumo es la energía que requiere la caldera, por lo tanto se empieza a
    // calcular desde la respuesta y se utilizan los rendimientos

    // Cálculo del consumo
    float enerConsumida = (potenciaDemandada * fraccionHora * 3600.0f) / getRendimiento(tImpulsion, fcp_potencia, fcp_tiempo);
    // Consumption is the supplied energy divided by the corrected efficiency; for example, 2000 W
    // for half an hour gives 3,600,000 W·s supplied, which becomes 4,000,000 W·s consumed at 0.9.
    energiaConsumida_Intervalo.add(enerConsumida);

    // Any use is stored, so that the lists stay index-aligned; only 1 (CAL) and 2 (ACS) are valid.
    usoEnergiaConsumida_Intervalo.add(uso);
    if (uso != 2
            && uso != 1) {
      System.out.println("#ERROR: Uso de la energía no válido."
              + "\n\tEQ_Caldera: " + nombre
              + "\n\tPropiedad:" + miEnergia
      );
    }
  }

  /**
   * Cálculo del rendimiento corregido por las funciones de carga parcial.
   *
   * @param Timp Temperatura de impulsión de la caldera (ºC).
   * @param cargaParcial_Potencia Carga parcial en potencia
   * @param cargaParcial_Tiempo Carga parcial en tiempo
   * @return number Rendimiento corregido según valores i carga parcial.
   */
  public float getRendimiento(float Timp, float cargaParcial_Potencia, float cargaParcial_Tiempo) {
    // Nominal efficiency is multiplied by up to three curve factors, each clamped at 0, and an
    // unset curve leaves a factor of 1; for example, 0.92 × 0.95 × 0.9 = 0.787.
    float rend = renNom.getValor();

    if (_ren_T != null) {
      float fc;

      float vi[] = new float[1];
      vi[0] = Timp;
      fc = _ren_T.getValor(vi);
      if (fc < 0) {
        fc = 0;
      }

      rend = rend * fc;
    }


    if (_ren_FCP_Potencia != null) {
      float fc;

      float vi[] = new float[1];
      vi[0] = cargaParcial_Potencia;
      fc = _ren_FCP_Potencia.getValor(vi);
      if (fc < 0) {
        fc = 0;
      }

      rend = rend * fc;
    }


    if (_ren_FCP_Tiempo != null) {
      float fc;

      float vi[] = new float[1];
      vi[0] = cargaParcial_Tiempo;
      fc = _ren_FCP_Tiempo.getValor(vi);
      if (fc < 0) {
        fc = 0;
      }

      rend = rend * fc;
    }

    return rend;
  }

  /**
   * Acciones a realizar a principio del instante.
   * 
   * @param t Instante a simular.
   */
  @Override
  public void preInstante(Instante t) {
    // Only the per-use consumptions and shortfall flags are reset here; the other variables are
    // fully written in postInstante.
    consumoCAL.setFloat(t, 0.0f);
    consumoACS.setFloat(t, 0.0f);
    seQuedoCortaACS = false;
    seQuedoCortaCAL = false;

  }
  /**
   * Simulación de cada uno de los instantes
   * 
   * @param t Instante en curso.
   * @return boolean
   */
  @Override
  public boolean simular(Instante t) {
    super.simular(t);
    return true;
  }

  /**
   * Acciones a realizar después de la simulación de cada uno de los t tics.
   * 
   * @param t Instante en curso.
   */
  @Override
  public void postInstante(Instante t) {
    super.postInstante(t);

    // Cálculo de la energía suministrada
    float _energiaSuministradaACS = 0.0f;
    float _energiaSuministradaCAL = 0.0f;

    // Demand sums only entries with uso 1 or 2, while the consumption loop below adds every entry
    // to the total, whatever its uso.
    for (int i = 0; i < energiaSuministrada_Intervalo.size(); i++) {
      if (usoEnergiaConsumida_Intervalo.get(i) == 1) {
        _energiaSuministradaCAL = _energiaSuministradaCAL + energiaSuministrada_Intervalo.get(i);
      } else if (usoEnergiaConsumida_Intervalo.get(i) == 2) {
        _energiaSuministradaACS = _energiaSuministradaACS + energiaSuministrada_Intervalo.get(i);
      }
    }

    // Stored energies are in W·s, so dividing by 3600 gives the Wh declared for these variables.
    demanda.setFloat(t, (_energiaSuministradaACS + _energiaSuministradaCAL) / 3600.0f);
    demandaACS.setFloat(t, (_energiaSuministradaACS) / 3600.0f);
    demandaCAL.setFloat(t, (_energiaSuministradaCAL) / 3600.0f);

    // Cálculo de la energía consumida
    float _energiaConsumida_Total = 0.0f;
    float _energiaConsumida_CAL = 0.0f;
    float _energiaConsumida_ACS = 0.0f;

    float consumoIntervalo;
    for (int i = 0; i < energiaConsumida_Intervalo.size(); i++) {
      consumoIntervalo = energiaConsumida_Intervalo.get(i);

      if (usoEnergiaConsumida_Intervalo.get(i) == 1) {
        _energiaConsumida_CAL = _energiaConsumida_CAL + consumoIntervalo;
      } else if (usoEnergiaConsumida_Intervalo.get(i) == 2) {
        _energiaConsumida_ACS = _energiaConsumida_ACS + consumoIntervalo;
      }
      _energiaConsumida_Total = _energiaConsumida_Total + consumoIntervalo;
    }

    consumoCAL.setFloat(t, _energiaConsumida_CAL / 3600.0f);
    consumoACS.setFloat(t, _energiaConsumida_ACS / 3600.0f);
    consumo.setFloat(t, _energiaConsumida_Total / 3600.0f);
    // The efficiency is computed only when there was consumption, so it never divides by zero; a
    // tic with no consumption records 0.
    if (_energiaConsumida_Total > 0) {
      // getMes is taken as 1 to 12, so month − 1 indexes the twelve-slot counters; one is added
      // per tic with consumption.
      nhFunciona[t.getMes() - 1] += 1;
      // Rendimiento final.
      rendimiento.setFloat(t, (_energiaSuministradaACS + _energiaSuministradaCAL) / _energiaConsumida_Total);
    } else {
      rendimiento.setFloat(t, 0.0f);
    }

    // The recorded capacity uses the impulsion temperature last set by setTemperaturaImpulsion.
    capacidad.setFloat(t, getPotenciaMaxima());
    if (seQuedoCortaACS) {
      nhCortaACS[t.getMes() - 1] += 1;
    }
    if (seQuedoCortaCAL) {
      nhCortaCAL[t.getMes() - 1] += 1;
    }
  }


  /**
   * Acciones a realizar en la fase postSimulación.
   */
  @Override
  public void postSimulacion() {
    super.postSimulacion();
  }

  /**
   * Devuelve el valor pedido por un destino a un subsistema de energia
   *
   * @param uso Uso de la energía (0, 1: CAL, 2: ACS, cualquier otro uso)
   * @param concepto Concepto del valor que se requiere (10: energía final; 11: energía primaria; 12: emisiones;
   * 13: demanda)
   * @param energia Energía de la que se encuentra la información
   *
   * @return number
   */
  @Override
  public float getValorFinal(int uso, int concepto, TipoEnergia energia) {
    float valor = 0;
    // The energy type is read from the property rather than the cache; a request for a different
    // energy type, or an unknown concepto, returns 0.
    TipoEnergia laEnergia = (TipoEnergia) miEnergia.getValor();


    switch (uso) {
      case 1:
        if (laEnergia.equals(energia)) {
          switch (concepto) {
            case 10:

              valor = consumoCAL.getTotal();
              return (valor);


            case 11:

              valor = consumoCAL.getTotal() * energia.getEnergiaPrimaria_kWh();
              return (valor);


            case 12:
              valor = consumoCAL.getTotal() * energia.getEmisionesCO2_kWh();
              return (valor);


            case 13:
              valor = demandaCAL.getTotal();
              return (valor);
          }

        }
        break;
      case 2:
        if (laEnergia.equals(energia)) {
          switch (concepto) {
            case 10:

              valor = consumoACS.getTotal();
              return (valor);

            case 11:

              valor = consumoACS.getTotal() * energia.getEnergiaPrimaria_kWh();
              return (valor);

            case 12:
              valor = consumoACS.getTotal() * energia.getEmisionesCO2_kWh();
              return (valor);

            case 13:
              valor = demandaACS.getTotal();
              return (valor);
          }
        }
        break;

      // Uso 0 returns 0 for every known concepto.
      case 0:
        switch (concepto) {
          case 10:
            valor = 0.0f;
            return (valor);

          case 11:
            valor = 0.0f;
            return (valor);

          case 12:
            valor = 0.0f;
            return (valor);

          case 13:
            valor = 0.0f;
            return (valor);
        }
        break;
    }

    return valor;
  }
  /**
   * Escribre en el archivo de resultados resumen de la simulación con el formato de CALENER.
   *
   * @param archivo Archivo de salida
   * @throws Exception
   */
  @Override
  public void escribirPostCALENER(FicheroTXT_OUT archivo) throws Exception {

    // Acceso para obtener el multiplicador (caso EdificioViviendas).
    PropiedadInt PropMult = (PropiedadInt) getPadre().getPropiedad("multiplicador");
    // The multiplier comes from the parent when it has a "multiplicador" property, and defaults to
    // 1 otherwise.
    int mult = 1;
    if (PropMult != null) {
      mult = PropMult.getValor();
    }

    archivo.escribeLinea("CALDERA, " + this.toString());

    TipoEnergia laEnergia = (TipoEnergia) miEnergia.getValor();


    float consumoMes[] = consumo.getTotalMeses();
    float demandaACSMes[] = demandaACS.getTotalMeses();
    float demandaCALMes[] = demandaCAL.getTotalMeses();

    String linea1 = "demandaACS, ";
    String linea2 = "demandaCAL, ";
    String linea3 = "consumoElectricidad, ";
    String linea4 = "consumoCombustible, ";
    String linea5 = "nhFunciona, ";
    String linea6 = "nhCortaACS, ";
    String linea7 = "nhCortaCAL, ";

    for (int i = 0; i < 12; i++) {
      // Si hay consumo deben cuadrar las demandas y el consumo.
      if (consumoMes[i] > 0) {
        linea1 = linea1 + demandaACSMes[i] * mult + " ,";
        linea2 = linea2 + demandaCALMes[i] * mult + " ,";
      } else {
        linea1 = linea1 + "0.0 ,";
        linea2 = linea2 + "0.0 ,";
      }

      // The energy type is matched by its text; "Electricidad" goes to the electricity line and
      // any other type to the fuel line.
      if (laEnergia.toString().equals("Electricidad")) {
        linea3 = linea3 + consumoMes[i] * mult + " ,";
        linea4 = linea4 + "0.0 ,";
      } else {
        linea3 = linea3 + "0.0 ,";
        linea4 = linea4 + consumoMes[i] * mult + " ,";
      }

      // Hour counters are written without the multiplier, unlike the energies above.
      linea5 = linea5 + nhFunciona[i] + " ,";
      linea6 = linea6 + nhCortaACS[i] + " ,";
      linea7 = linea7 + nhCortaCAL[i] + " ,";
    }

    // An electric boiler reports "Ninguno" as its fuel type.
    if (laEnergia.toString().equals("Electricidad")) {
      archivo.escribeLinea("tipoCombustible, " + "Ninguno");
    } else {
      archivo.escribeLinea("tipoCombustible, " + laEnergia.toString());
    }

    archivo.escribeLinea(linea1);
    archivo.escribeLinea(linea2);
    archivo.escribeLinea(linea3);
    archivo.escribeLinea(linea4);
    archivo.escribeLinea(linea5);
    archivo.escribeLinea(linea6);
    archivo.escribeLinea(linea7);
    archivo.escribeLinea("FinCALDERA");
    archivo.escribeLinea("  ");

  }
}
