package esto2.edificios.EQ;

import esto2.edificios.ProyectoEdificio;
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
import esto2.nucleo.meteo.Meteo;
import esto2.nucleo.util.AireHumedo;

import java.util.ArrayList;

public class EQ_ED_AireAgua_BDC extends ObjetoHijo implements EQ_Generador_AC 
{
  /**
   * Ratio of nominal capacity to nominal consumption, used only to derive the default conNom.
   */
  private final static float coeficienteSEER = 2.8f;

  //datos de entrada de usuario
  protected PropiedadFloat capNom;	// Capacidad nominal
  protected PropiedadFloat conNom;	// Consumo Nominal

  protected PropiedadFloat tImpulsionNom;
  //datos de las principales curvas certificadas
  protected PropiedadReferencia cap_T;
  protected PropiedadReferencia con_T;
  protected PropiedadReferencia con_FCP;
  //Tipo de energía
  protected PropiedadReferencia miEnergia;


  protected Comportamiento _cap_T;
  protected Comportamiento _con_T;
  protected Comportamiento _con_FCP;

  //Energía utilizada para el funcionamiento de la BDC
  protected TipoEnergia _miEnergia = null;

  //variables de salida
  protected VariableFloat demandaACS;
  protected VariableFloat demandaCAL;
  protected VariableFloat demanda;		// Energía cedida en la simulación
  protected VariableFloat rendimiento;

  protected VariableFloat capacidad;		// Capacidad total máxima
  protected VariableFloat consumoACS;
  protected VariableFloat consumoCAL;
  protected VariableFloat consumoREF;		//no tiene porque usarse este consumo
  protected VariableFloat consumo;		// Energía tomada en la simulación


  //variables intermedias
  protected AireHumedo aireExt;			//aire exterior
  protected Meteo met = null;

  //variables internas de estado
  protected float _Timp;				//temperatura de impulsión
  protected float _cargaParcial;		//Valor de la carga parcial real en el instante actual respecto a la potencia activa del equipo

  /**Flags para contabilizar paradas por no cobertura de la demanda en régimen ACS o CAL.*/
  protected boolean seQuedoCortaACS = false;
  protected boolean seQuedoCortaCAL = false; 

  /**Array donde se almacena las energias suministradas por la BDC en la simulación de cada 
  * subintervalo h. 
  * Será necesario puesto que tenemos varios subintervalos de tiempo h. <BR>
  * Los elementos en formato float*/
  protected ArrayList<Float> energiaSuministrada_Intervalo = new ArrayList<Float>(); //J
  protected ArrayList<Float> fraccionHora_Intervalo = new ArrayList<Float>();         //fracción de hora
  protected ArrayList<Float> cargaParcial_Potencia_Intervalo = new ArrayList<Float>();         //fracción de carga

  /**Array donde se almacena las energías consumidas por la BDC en la simulación de cada 
  * subintervalo h.  
  * Será necesario puesto que tenemos varios subintervalos de tiempo h.<BR>
  * Los elementos en formato float*/
  protected ArrayList<Float> energiaConsumida_Intervalo = new ArrayList<Float>();   //Julios
  /**Array donde se almacena los usos de la energía consumida en cada subintervalo de calculo h.
  * Solo podrá ser RefACS o CAL.
  * Los elementos en formato entero*/
  protected ArrayList<Integer> usoEnergiaConsumida_Intervalo = new ArrayList<Integer>();

  /**
   * Monthly hour counters, indexed by month minus one, written out by escribirPostCALENER.
   */
  int[] nhFunciona ={0,0,0,0,0,0,0,0,0,0,0,0};
  int[] nhCortaACS ={0,0,0,0,0,0,0,0,0,0,0,0};
  int[] nhCortaCAL ={0,0,0,0,0,0,0,0,0,0,0,0};



  public EQ_ED_AireAgua_BDC(String nombre) 
  {
    super(nombre);

    float capTotDef=11;

    addPropiedad(capNom=new PropiedadFloat("capNom","Capacidad nominal (kW)",capTotDef,"0.00"));
    addPropiedad(conNom=new PropiedadFloat("conNom","Consumo nominal (kW)",capTotDef/coeficienteSEER,"0.00"));

    capNom.setRango(0,Float.MAX_VALUE);
    conNom.setRango(0,Float.MAX_VALUE);

    //PropiedadReferencia
    _cap_T=null;
    _con_T=null;
    _con_FCP=null;
    addPropiedad(cap_T=new PropiedadReferencia("cap_T","Corrección Capacidad Total por Temperatura",null,Comportamiento.class));
    addPropiedad(con_T=new PropiedadReferencia("con_T","Corrección Consumo por Temperatura",null,Comportamiento.class));
    addPropiedad(con_FCP=new PropiedadReferencia("con_FCP","Corrección Consumo por Carga Parcial",null,Comportamiento.class));
    addPropiedad(miEnergia=new PropiedadReferencia("tipoEnergia","Tipo de Energía utilizada",null, TipoEnergia.class));

    //Variables
    Periodo P=getPeriodo();
    addVariable(consumo   =new VariableFloat("Consumo",P,"Energía","Wh"));
    addVariable(consumoACS=new VariableFloat("ConsumoACS",P,"Energia","Wh"));
    addVariable(consumoCAL=new VariableFloat("ConsumoCAL",P,"Energia","Wh"));
    addVariable(consumoREF=new VariableFloat("ConsumoREF",P,"Energia","Wh"));

    addVariable(demanda   =new VariableFloat("Energía Suministrada",P,"Energía","Wh"));
    addVariable(demandaACS=new VariableFloat("Energía Suministrada ACS",P,"Energía","Wh"));
    addVariable(demandaCAL=new VariableFloat("Energía Suministrada CAL",P,"Energía","Wh"));

    addVariable(rendimiento=new VariableFloat("Rendimiento medio",P,"",""));

    addVariable(capacidad=new VariableFloat("Capacidad",P,"Potencia","W"));

    // Default impulsion temperature in °C, used by the capacity and consumption curves until
    // setTemperaturaImpulsion is called.
    this._Timp = 45.0f;		//temperatura de impulsión por defecto

  }//final constructor

  public int procesarOrden(Orden orden) 
  {
    if(orden.getNCampos()==0)
      return super.procesarOrden(orden);

    return super.procesarOrden(orden);
  }
  public void actualizarPropiedades(Propiedad propCambiada) 
  {
    super.actualizarPropiedades(propCambiada);

    if(propCambiada.equals(capNom)) 
    {
      //Actualizar consumo nominal por defecto, pues depende de la capacidad nominal.
      float capN=capNom.getValor();
      // Only the default follows capNom, at a fixed ratio of 2.8: 11 kW gives 3.93 kW. A value the
      // user entered explicitly is left as it is.
      conNom.setValorDefecto(capN/coeficienteSEER);
    }
    else if(propCambiada.equals(conNom)) 
    {
      ;
    }
    else if(propCambiada.equals(cap_T))
    {
      _cap_T=(Comportamiento)cap_T.getValor();
    }
    else if(propCambiada.equals(con_T))
    {
      _con_T=(Comportamiento)con_T.getValor();
    }
    else if(propCambiada.equals(con_FCP))
    {
      _con_FCP=(Comportamiento)con_FCP.getValor();
    }
    else if (propCambiada.equals(miEnergia))
    {
      _miEnergia = (TipoEnergia) ((PropiedadReferencia)propCambiada).getValor();
    }

    actualizarVistas();
  }


  public int checkPropiedades() 
  {
    int nErrores=super.checkPropiedades();
    if(_con_T==null) 
    {
      nErrores++;
      System.out.println("#ERROR: Propiedad no cargada.\n\t"+"EQ_ED_AireAguaBDC: "+nombre+"\n\tPropiedad: con_T");
    }
    if(_con_FCP==null) 
    {
      nErrores++;
      System.out.println("#ERROR: Propiedad no cargada.\n\t"+"EQ_ED_AireAguaBDC: "+nombre+"\n\tPropiedad: con_FCP");
    }
    if(_cap_T==null) 
    {
      nErrores++;
      System.out.println("#ERROR: Propiedad no cargada.\n\t"+"EQ_ED_AireAguaBDC: "+nombre+"\n\tPropiedad: cap_T");
    }
    if(_miEnergia == null) 
    {
      // When no energy type is set, the project descendant named "Electricidad" becomes the
      // default. Only if that is also missing is an error counted.
      ObjetoHijo oh=getProyecto().findDescendiente("Electricidad");
      if(oh==null) 
      {
        nErrores++;
        System.out.println("#Error: No ha sido definida el tipo de energia por defecto (Electricidad) para el equipo: "+toString());
      }
      else
      {
        miEnergia.set(oh);
        _miEnergia=(TipoEnergia)miEnergia.getValor();
      }
    }

    return nErrores;
  }

  /**Fija la temperatura de impulsión*/
  public void setTemperaturaImpulsion(float Timp)
  {
    this._Timp = Timp;
  }

  /** establecer parámetros de aire exterior */
  public void setAireExterior(AireHumedo aireExt) 
  {
    this.aireExt=aireExt;
  }

  // GETS
  /** Se devuelve la potencia maxima que puede cubrir, dadas las condiciones actuales de aire exterior y temperatura de impulsión. */
  public float getPotenciaMaxima()
  {
    // capNom is entered in kW, and this method works and returns in W.
    float capacidad=capNom.getValor()*1000.0f; //capacidad nominal del equipo

    float pEntrada,fc;

    // The full-load consumption is checked first. A negative value means the unit cannot run, and
    // it reports no capacity at all.
    pEntrada=getConsumo(_Timp,1.0f);

    if(pEntrada<0)
      return 0;

    if(_cap_T!=null){
      float variablesIndependientes[]=new float[2];

      variablesIndependientes[0]=_Timp;
      variablesIndependientes[1]=aireExt.get(12);

      fc=_cap_T.getValor(variablesIndependientes);
      // A negative correction is clamped to 0, so the capacity ranges from 0 to capNom times the
      // factor. For example, 11 kW with a factor of 0.9 gives 9900 W.
      if(fc<0)
        fc=0;
      capacidad=capacidad*fc;
    }

    //EN W
    return capacidad;
  }

  /**Función que nos da el consumo de energía para una carga parcial real determinada.<BR>
   * La carga parcial real será respecto a la potencia activa en ese momento*/
  public float getConsumo(float Timp, float cargaParcial)
  {
    // A zero load returns before any curve or outdoor air is read, so idle subintervals add
    // nothing to the consumption.
    if(cargaParcial==0)
      return 0;

    // conNom is in kW. The default 11/2.8 gives about 3.93 kW, or 3928.6 W before corrections.
    float con=conNom.getValor()*1000.0f;

    float fc;
    float variablesIndependientes[];

    if(_con_T!=null){
      variablesIndependientes=new float[2];
      variablesIndependientes[0]=Timp;
      variablesIndependientes[1]=aireExt.get(12);
      fc=_con_T.getValor(variablesIndependientes);
      if(fc<0)
        fc=0;
      con=con*fc;
    }

    {//corrección por carga parcial

      variablesIndependientes=new float[1];
      variablesIndependientes[0]=cargaParcial;
      // Unlike con_T, this curve is used without a null check. checkPropiedades reports a missing
      // con_FCP as an error before any simulation.
      fc=_con_FCP.getValor(variablesIndependientes);
      // Negative curve factors are clamped so the consumption never goes below zero.
      if(fc<0)
        fc=0;
      con=con*fc;
    }
    return con;
  }

  //in temporal
  public void inicia() 
  {
    fraccionHora_Intervalo.clear();
    energiaSuministrada_Intervalo.clear();
    cargaParcial_Potencia_Intervalo.clear();

    energiaConsumida_Intervalo.clear();
    usoEnergiaConsumida_Intervalo.clear();
  }

  /*Agrega pontencia consumida y energía cedida mediante el intervalo temporal correspondiente por cada subintervalo de calculo hora.
   * El uso especifica si es Calefacción (1) o ACS (2).*/
  //TODO revisar para cal y acs, (considerar diferentes horas de uso, calcular fracciones puntas y llenos?
  //también considerar cuando deba decir que funciona (en calener se consideran todas hora donde esté en marcha?
  //deberíamos diferenciar eficiencias y demandas?
  public void agregaPotenciaUtilizada(int uso, float potenciaDemandada, float fraccionHora, boolean acsAlMaximo, boolean calAlMaximo) 
  {

    // The part-load fraction is taken against the capacity at the current impulsion temperature
    // and outdoor air, not against capNom. For example, 4950 W demanded from 9900 W available
    // gives 0.5. With no capacity available the fraction is 0, as for a zero demand.
    float capMaxima = getPotenciaMaxima();
    float fcp_potencia = capMaxima>0 ? potenciaDemandada/capMaxima : 0;
    float enerConsumida;
    // These flags are overwritten on every call, so the last subinterval of the instant decides
    // whether a shortfall is counted. preInstante clears them before each instant.
    this.seQuedoCortaACS=acsAlMaximo;
    this.seQuedoCortaCAL=calAlMaximo;


    //potencia demandada x fraccion de la hora = Wh. Se almacena en Julios
    //y consumida            
    fraccionHora_Intervalo.add(fraccionHora);
    // Power in W times the fraction of an hour times 3600 gives joules: 5000 W over 0.5 h stores
    // 9,000,000 J, which postInstante divides by 3600 to report 2500 Wh.
    energiaSuministrada_Intervalo.add(potenciaDemandada*fraccionHora*3600.0f);
    cargaParcial_Potencia_Intervalo.add(fcp_potencia);
    
    enerConsumida=getConsumo(this._Timp, fcp_potencia)*fraccionHora*3600.0f;
    energiaConsumida_Intervalo.add(enerConsumida);
    
    //Uso de la energía consumida: 2 = ACS, 1 = Calefacción. Any other use value is stored too, so
    //that the lists stay index-aligned, and counts in the total consumption only.
    usoEnergiaConsumida_Intervalo.add(uso);
    if (uso!=2 && uso!=1)
    {
      System.out.println("#ERROR: Uso de la energía no válido.\n\t"+"EQ_ED_AireAgua_BDC: "
          +nombre+"\n\tPropiedad:"+miEnergia);
    }
  }

  //PRE-SIMULACION
  public boolean preSimulacion() 
  {
    met=((ProyectoEdificio)getProyecto()).getMeteo();
    return true;
  }

  //PRE-INSTANTE
  public void preInstante(Instante t)
  {
    // If reading the weather throws, only a message is printed and aireExt keeps the value from
    // the previous instant.
    try{
      aireExt  =new AireHumedo(1,101.325f,10,met.getVariable("Temperatura Seca").getFloat(t),14,met.getVariable("Humedad Relativa").getFloat(t));
    }
    catch(Exception E){
      System.out.println("ERROR: cargando aire exterior");
    }
    // The per-use consumptions are zeroed before the generator receives any load, so an instant
    // without postInstante still reads 0.
    consumoCAL.setFloat(t,0.0f);
    consumoACS.setFloat(t,0.0f);
    seQuedoCortaACS=false;
    seQuedoCortaCAL=false;
  }

  //ecosim
  public boolean simular(Instante t) 
  { 
    return true; 
  }

  //TEMPORAL
  public void postInstante(Instante t) 
  {
    super.postInstante(t);
    //Contabilizar total demandas de la bomba de calor
    float _energiaSuministradaACS=0;
    float _energiaSuministradaCAL=0;
    
    //Se sabe como está clasificado el uso por el array usoEnergiaConsumida_Intervalo (1 = CAL, 2 = ACS)
    for (int i = 0; i < energiaSuministrada_Intervalo.size(); i++) 
    {
      if (usoEnergiaConsumida_Intervalo.get(i).intValue()==1)
      {
        _energiaSuministradaCAL+=energiaSuministrada_Intervalo.get(i).floatValue();
      }
      else if 
      (usoEnergiaConsumida_Intervalo.get(i).intValue()==2)
      {
        _energiaSuministradaACS+=energiaSuministrada_Intervalo.get(i).floatValue();
      }
    }
    demanda.setFloat(t,(_energiaSuministradaACS+_energiaSuministradaCAL)/3600.0f);  //se almacena en Wh para la BDC
    demandaACS.setFloat(t,_energiaSuministradaACS/3600.0f);
    demandaCAL.setFloat(t,_energiaSuministradaCAL/3600.0f);

    //Contabilizar total consumo de las bombas de calor
    float _energiaConsumida_Total=0;		
    float _energiaConsumida_CAL=0;
    float _energiaConsumida_ACS=0;
    float consumoIntervalo;

    for(int i=0; i<energiaConsumida_Intervalo.size() ;i++)
    {
      consumoIntervalo=energiaConsumida_Intervalo.get(i).floatValue();
      if ( usoEnergiaConsumida_Intervalo.get(i).intValue()==1 )
        _energiaConsumida_CAL+=consumoIntervalo;
      else if(usoEnergiaConsumida_Intervalo.get(i).intValue()==2)
        _energiaConsumida_ACS+=consumoIntervalo;
      _energiaConsumida_Total+=consumoIntervalo;
    }
    consumoCAL.setFloat(t,_energiaConsumida_CAL/3600.0f);
    consumoACS.setFloat(t,_energiaConsumida_ACS/3600.0f);
    // No cooling use is recorded by this generator, so REF is always written as 0.
    consumoREF.setFloat(t,0);
    consumo.setFloat(t,_energiaConsumida_Total/3600.0f);

    if(_energiaConsumida_Total>0)
    {
      // getMes() is 1-based, while the monthly counters are indexed 0..11.
      nhFunciona[t.getMes()-1] ++;
      // Both sums are in joules, so the units cancel and the ratio is the mean efficiency of the
      // instant. It is set to 0 when nothing was consumed, to avoid dividing by zero.
      rendimiento.setFloat(t,(_energiaSuministradaACS+_energiaSuministradaCAL)/_energiaConsumida_Total);
    }
    else 
    {
      rendimiento.setFloat(t,0);
    }

    // Capacity is recorded with the air and temperature of the instant just simulated.
    capacidad.setFloat(t,(getPotenciaMaxima()));
    if(seQuedoCortaACS)
    {
      nhCortaACS[t.getMes()-1] ++;
    } 
    if(seQuedoCortaCAL)
    {
      nhCortaCAL[t.getMes()-1] ++;
    } 

  }

  /** Devuelve el valor final del concepto indicado para el uso dado
  * USOS => SinUso=0, Calefaccion=1, ACS=2
  * CONCEPTOS => ENERGIA CONSUMIDA=10, ENERGÍA PRIMARIA=11, EMISIONES CO2=12, ENERGÍA NECESARIA=13
  */
  public float getValorFinal(int uso, int concepto, TipoEnergia energia)
  {
    // The energy is read from the property rather than from _miEnergia. Any energy type other than
    // the unit's own yields 0 for every concept.
    TipoEnergia laEnergia = (TipoEnergia) miEnergia.getValor();

    switch (uso) {
      case 2:{
        if (laEnergia.equals(energia) )
        {
          switch (concepto) {
            case 10:
              return consumoACS.getTotal();
            case 11:
              return consumoACS.getTotal()*energia.getEnergiaPrimaria_kWh();
            case 12:
              return consumoACS.getTotal()*energia.getEmisionesCO2_kWh();
            case 13:
            return demandaACS.getTotal();

            default:
              return 0f;
          }


        }
        else
          return 0f;
      }

      case 1:
      {
        if (laEnergia.equals(energia) )
        {
          switch (concepto) {
            case 10:
              return consumoCAL.getTotal();
            case 11:
              return consumoCAL.getTotal()*energia.getEnergiaPrimaria_kWh();
            case 12:
              return consumoCAL.getTotal()*energia.getEmisionesCO2_kWh();
            case 13:
            return demandaCAL.getTotal();
            default:
              return 0f;
          }
        }
        else
          return 0f;
      }
      case 0:{
        return 0;
      }
    }
    return 0f;
  }
  
  public void escribirPostCALENER(FicheroTXT_OUT archivo) throws Exception
  {
    // Energies are scaled by the parent's multiplier, which defaults to 1 when absent. The hour
    // counters below are written unscaled.
    PropiedadInt PropMult=(PropiedadInt)getPadre().getPropiedad("multiplicador");
      int mult=1;
      if(PropMult!=null) {
        mult=PropMult.getValor();
    }

    archivo.escribeLinea("BDC_AIREAGUA, "+toString());

    float consumoMes[]=consumo.getTotalMeses();
    float demandaCALMes[]=demandaCAL.getTotalMeses();
    float demandaACSMes[]=demandaACS.getTotalMeses();
    String linea1="demandaACS, ";
    String linea2="demandaCAL, ";
    String linea3="consumoElectricidad, ";
    String linea5="nhFunciona, ";
    String linea6="nhCortaACS, ";
    String linea7="nhCortaCAL, ";

    for(int i=0;i<12;i++){
      linea1+=demandaACSMes[i]*mult+" ,";
      linea2+=demandaCALMes[i]*mult+" ,";
  
      linea3+=consumoMes[i]*mult+" ,";


      linea5+=this.nhFunciona[i]+" ,";
      linea6+=this.nhCortaACS[i]+" ,";
      linea7+=this.nhCortaCAL[i]+" ,";
    }

    archivo.escribeLinea(linea1);
    archivo.escribeLinea(linea2);
    archivo.escribeLinea(linea3);

    archivo.escribeLinea(linea5);
    archivo.escribeLinea(linea6);
    archivo.escribeLinea(linea7);

    archivo.escribeLinea("FinBDC_AIREAGUA");
    archivo.escribeLinea("  ");
  }

  
}//final EQ_ED_AireAgua_BDC
