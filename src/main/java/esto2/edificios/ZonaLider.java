/*
 * Models one thermal zone whose hourly loads, temperatures, setpoints, on/off flags and
 * ventilation mass flows come from a binary results file or a text .RCC file, and recomputes the
 * zone temperature and humidity once HVAC equipment and supply air change the sensible balance.
 * The constructors fill the hourly variables. preSimulacion seeds the history arrays and the three
 * moist-air states. Each instant then runs preInstante, then the equipment add/del calls and
 * repeated simular calls until convergido, then postInstante, which shifts the history.
 * postSimulacion turns the stored series into monthly and annual operating and unmet-demand
 * totals.
 */
package esto2.edificios;

import esto2.nucleo.Esto2;
import esto2.nucleo.Instante;
import esto2.nucleo.Orden;
import esto2.nucleo.Periodo;
import esto2.nucleo.PropiedadString;
import esto2.nucleo.VariableBoolean;
import esto2.nucleo.VariableFloat;
import esto2.nucleo.cpp.InterfaceCPP;
import esto2.nucleo.ficheros.FicheroTXT_IN_BDL;
import esto2.nucleo.ficheros.FicheroTXT_IN_SEC;
import esto2.nucleo.ficheros.FicheroTXT_OUT;
import esto2.nucleo.meteo.Meteo;
import esto2.nucleo.util.AireHumedo;
import esto2.nucleo.util.NewtonRaphsonModificado;

import java.util.ArrayList;

public class ZonaLider  extends Zona 
{
	// Atributos leidos del fichero
	private PropiedadString		pathFichero;
	private String 				nombreFichero;
	private float				Area;
	private float				Volumen;
	private int					multiplicador = 1;
	
	/**
	 * Two load weighting factors: P[0] multiplies the current sensible load and P[1] the previous
	 * one in the temperature equation.
	 */
	private float 				P[] = new float[2];
	/**
	 * Temperature weighting factors, one per hour of history; G[i] multiplies T_Lider[i] -
	 * T_real[i] when Ki is built.
	 */
	private float 				G[] = new float[24];
	private float 				UAext;
	
	private ArrayList<String>	nombresZonasAdyacentes;
	/**
	 * Conductance to each adjacent zone, indexed like nombresZonasAdyacentes.
	 */
	private float 				UAint[];

	/**
	 * Hourly series as read from the file; preInstante may rewrite the sensible load and
	 * infiltration ones when hayInfiltracion is false.
	 */
	private VariableBoolean		OnRef_Lider;
	private VariableBoolean		OnCal_Lider;
	private VariableFloat		TZona_Lider;
	private VariableFloat		QSenZona_Lider;
	private VariableFloat		QLatZona_Lider;
	private VariableFloat		TConsignaMin_Lider;
	private VariableFloat		TConsignaMax_Lider;
	private VariableFloat		MInfiltracion_Lider;
	
	/**
	 * Hourly results of the recalculated zone, written in postInstante.
	 */
	private VariableFloat		TZona;
	private VariableFloat		HRZona;
	private VariableFloat		QSenZona;
	private VariableFloat		QLatZona;

	/**
	 * Sensible load still needed to keep the zone inside its setpoints after the equipment's
	 * contribution, stored per hour for the discomfort totals.
	 */
	private VariableFloat		QSenRestante;
	
	// Referencias
	private ArrayList<ZonaLider> zonasAdyacentes = new ArrayList<ZonaLider>();
	// Variables de estado
	private float 	T_Lider[] = new float[24];
	/**
	 * Index 0 is the current instant and index 1 the previous one; postInstante shifts them.
	 */
	private float 	QSen_Lider[] = new float[2];
	private float 	QLat_Lider;
	
	/**
	 * 24-hour history of the recalculated temperature, shifted each postInstante so that T_real[i]
	 * is i steps back; the gap between it and T_Lider drives the Ki correction.
	 */
	private float 	T_real[] = new float[24];
	private float 	QSen_real[] = new float[2];
	private float 	QLat_real;
	private float	HR_real;
	
	// Variables auxiliares
	private float 	m[] = new float[2];
	/**
	 * G with the infiltration term added to the first two entries in preInstante, using the
	 * current and previous mass flows in m.
	 */
	private float 	GP[] = new float[2];
	/**
	 * Part of the temperature equation that does not depend on this step's equipment or supply
	 * air; fixed for the whole instant.
	 */
	private float 	Ki;
	/**
	 * Sum of the sensible loads equipment adds during the iterations; cleared in preInstante
	 * before the first add call.
	 */
	private float 	QSen_sistema;
	private float 	QLat_sistema;
	private float 	Tlib;
	private float 	QSreal;
	
	// La infiltracion puede estar ya en Qsensibles ?
	protected boolean			hayInfiltracion = true;
	
	// Enlace con el objeto meteo
	protected Meteo				met = null;
	/**
	 * Step length in seconds; it turns mass flows into masses in the humidity balance and the
	 * humidity change into a latent power.
	 */
	protected float				pasoTiempo;
	
	/**
	 * aire holds the current iterate, aireAnt the state at the end of the previous instant, and
	 * aireExt the outdoor conditions of the current instant.
	 */
	protected AireHumedo		aire;
	protected AireHumedo		aireAnt;
	protected AireHumedo		aireExt;

	protected float				mAgua;
	protected float				mAire;

	/**
	 * Supply air totals for the instant: mass flow, mass flow times CP_A times supply temperature,
	 * and water flow.
	 */
	protected float				mAireImp;
	protected float				mAguaImp;
	protected float				potImp;
	
	/**
	 * Values handed from one iteration to the next; the calculated ones come from calcularTyH and
	 * the estimated ones from iterar.
	 */
	protected float				tZonaEstimada;
	protected float				wZonaEstimada;

	protected float				tZonaCalculada;
	protected float				wZonaCalculada;
	
	/**
	 * Rebuilt in every preInstante so that each instant's Newton iteration starts with no state
	 * from the one before.
	 */
	protected NewtonRaphsonModificado	iteracionT;
	protected int				nIteraciones;
	protected boolean			convergido;
	
	/**
	 * Chooses between NEWTON_RAPHSON (default 0) and DIFERENCIAS_FINITAS in iterar.
	 */
	protected int				metodoIteracion = 0;
	// datos anuales de disconfourt operacion
	protected int				nHorasHR0;
	/**
	 * Hours whose final relative humidity fell below 1 or rose above 99, reported in
	 * postSimulacion.
	 */
	protected int				nHorasHR100;
	/**
	 * Monthly counters indexed by month minus one, filled by calcularHorasDisconfort.
	 */
	protected int[]				nhFunRefriMes;
	protected int[]				nhFunCalefMes;
	protected int[]				nhFaltoRefriMes;
	protected int[]				nhFaltoCalefMes;

	/**
	 * Unmet loads and served loads per month, summed from QSenRestante and QSenZona; heating
	 * amounts are stored with their sign flipped.
	 */
	protected float[]			QCalNoCubiertaMes;
	protected float[]			QRefNoCubiertaMes;
	protected float[]			QCalefMes;
	protected float[]			QRefriMes;

	protected int				nhFunRefriAnu;
	protected int				nhFunCalefAnu;
	protected int				nhFaltoRefriAnu;
	protected int				nhFaltoCalefAnu;

	protected float				QCalNoCubiertaAnu;
	protected float				QRefNoCubiertaAnu;
	protected float				QCalefAnu;
	protected float				QRefriAnu;

	// constantes -----------------------------------------------
	protected static final	float CP_A = 1007.0f;				// J/(Kg·K)
	/**
	 * Latent heat used to turn latent power into a water mass flow and back.
	 */
	protected static final	float DH_W = 2.5e6f;				// J/Kg de agua
	/**
	 * Convergence limits for the finite-difference path: 0.01 on temperature and 0.1 on humidity;
	 * D_W_MAX also applies to the Newton path.
	 */
	protected static final	float	D_T_MAX = 0.01f;
	protected static final	float	D_W_MAX = 0.1f;
	/**
	 * Relaxation weight kept on the previous estimate; 0.5 moves each estimate halfway towards the
	 * calculated value.
	 */
	protected static final	float	F_ANT	= 0.5f;

	public static final int NEWTON_RAPHSON = 0;
	public static final int DIFERENCIAS_FINITAS = 1;
	
	/**
	 * Builds the zone from a text .RCC file: the header gives the geometry and factors, then the
	 * results section gives one record per instant.
	 */
	public ZonaLider( String nombre, String nombreFichero, PropiedadString pathRCC ) throws Exception
	{
		super(nombre);
		IniciaVariables();
		setNombreFichero(nombreFichero);
		setPath(pathRCC);
		leerCabeceraRCC();
		leerValoresHorariosRCC();
	}
	
	/**
	 * Builds zone number nZona from a binary file; the zone name comes from the file, so super
	 * gets an empty one.
	 */
	public ZonaLider( int nZona, String nombreFicheroBin, PropiedadString pathBIN ) throws Exception
	{
		super("");
		IniciaVariables();
		setNombreFichero(nombreFicheroBin);
		setPath(pathBIN);
		leerBIN(nZona);
	}
	
	/**
	 * Registers every hourly series with the zone so they exist before any reader writes to them;
	 * the readers and the simulation cycle rely on these fields being set.
	 */
	private void IniciaVariables() 
	{
		// Variables Lider
		addVariable(OnCal_Lider = new VariableBoolean("ON_OFF_Cal_LIDER",getPeriodo()));
		OnCal_Lider.setEtiquetaCorta("ONC_L");
		
		addVariable(OnRef_Lider = new VariableBoolean("ON_OFF_Ref_LIDER",getPeriodo()));
		OnRef_Lider.setEtiquetaCorta("ONR_L");
		
		addVariable(TZona_Lider = new VariableFloat("Temperatura_Zona_LIDER",getPeriodo(),"TEMPERATURA","ºC"));
		TZona_Lider.setEtiquetaCorta("TZ_L");
		
		addVariable(QSenZona_Lider = new VariableFloat("Carga_Sensible_Zona_LIDER",getPeriodo(),"POTENCIA","W"));
		QSenZona_Lider.setEtiquetaCorta("QSZ_L");
		
		addVariable(QLatZona_Lider = new VariableFloat("Carga_Latente_Zona_LIDER",getPeriodo(),"POTENCIA","W"));
		QLatZona_Lider.setEtiquetaCorta("QLZ_L");
		
		addVariable(TConsignaMin_Lider = new VariableFloat("Temperatura_Consigna_Minima_LIDER",getPeriodo(),"TEMPERATURA","ºC"));
		TConsignaMin_Lider.setEtiquetaCorta("TCm_L");
		
		addVariable(TConsignaMax_Lider = new VariableFloat("Temperatura_Consigna_Maxima_LIDER",getPeriodo(),"TEMPERATURA","ºC"));
		TConsignaMax_Lider.setEtiquetaCorta("TCM_L");
		
		addVariable(MInfiltracion_Lider = new VariableFloat("Caudal_Masico_Ventilación_Infiltración_LIDER",getPeriodo(),"Caudal másico","kg/s"));
		MInfiltracion_Lider.setEtiquetaCorta("MVI_L");
		
		// Variables ESTO2
		addVariable(TZona = new VariableFloat("Temperatura_Zona",getPeriodo(),"TEMPERATURA","ºC"));
		TZona.setEtiquetaCorta("TZ");
		
		addVariable(HRZona = new VariableFloat("Humedad Relativa",getPeriodo(),"HUMEDAD_RELATIVA","%"));
		HRZona.setEtiquetaCorta("HRZ");
		
		addVariable(QSenZona = new VariableFloat("Carga Sensible Zona",getPeriodo(),"POTENCIA","W"));
		QSenZona.setEtiquetaCorta("QSZ");
		
		addVariable(QLatZona = new VariableFloat("Carga Latente Zona",getPeriodo(),"POTENCIA","W"));
		QLatZona.setEtiquetaCorta("QLZ");
		
		addVariable(QSenRestante = new VariableFloat("Carga Sensible Restante",getPeriodo(),"POTENCIA","W"));
		QSenRestante.setEtiquetaCorta("QSR");
		
		
	}

	/**
	 * Reads all zone data through InterfaceCPP into preallocated arrays; the adjacency arrays hold
	 * up to 100 entries, and nZA[0] says how many are filled.
	 */
	public boolean leerBIN( int nZona ) throws Exception
	{
		boolean leido = false;
		
		try 
		{
			String ficheroBin = pathFichero.getValorString() + "\\" + nombreFichero;

			float[] dimensiones = new float[2];
			float[] p = new float[2];
			float[] g = new float[24];
			float[] UAext = new float[1];
			int[] nZA = new int[1];
			float[] UAint = new float[100];
			String[] nombreLocalAdyacente = new String[100];
			// One value per hour of the period, a year of 365 days with no leap day.
			int nHoras = Periodo.N_INSTANTES;
			int[] 	daCal	= new int[nHoras];
			int[] 	daRef	= new int[nHoras];
			float[] QS		= new float[nHoras];
			float[] QL		= new float[nHoras];
			float[] Treal	= new float[nHoras];
			float[] Tmax	= new float[nHoras];
			float[] Tmin	= new float[nHoras];
			float[] Vvent_inf = new float[nHoras];

			nombre = InterfaceCPP.leeZonaLIDER(ficheroBin, nZona, 
					dimensiones, multiplicador,
					p, g,
					UAext,
					nZA, UAint, nombreLocalAdyacente,
					daCal, daRef,
					QS, QL, Treal, 
					Tmax, Tmin,
					Vvent_inf);
			// Drops the first and last character of the returned name; the adjacent zone names
			// below are trimmed the same way.
			nombre = nombre.substring(1, nombre.length()-1);
			
			setArea(dimensiones[0]);
			setVolumen(dimensiones[1]);
			setFactoresPeso(2, p, 24, g);
			setUAext(UAext[0]);
			ArrayList<String> zonasadyacentes = new ArrayList<String>();
			for(int i = 0; i < nZA[0]; i ++) {
				zonasadyacentes.add(nombreLocalAdyacente[i].substring(1, nombreLocalAdyacente[i].length()-1));
			}
			setZonasAdyacentes(zonasadyacentes);
			setUAint(nZA[0], UAint);
			
			// Asignamos los valores horarios obtenidos en la lectura zona a las variables
			// Valores cargados ...
			boolean b;
			Instante t = new Instante();
			// Walks the instants in order from a default Instante, which is taken as the start of
			// the series, so array index i and the instant stay in step.
			for(int i = 0; i < nHoras; i++)
			{
				// Only the value 1 switches the flag on; any other value, including 2, reads as
				// off.
				if(daCal[i] == 1)
					b = true;
				else
					b = false;
				 
				OnCal_Lider.setBoolean(t, b);
				
				if(daRef[i] == 1)
					b = true;
				else
					b = false;
				
				OnRef_Lider.setBoolean(t, b);
				QSenZona_Lider.setFloat(t, QS[i]);
				QLatZona_Lider.setFloat(t, QL[i]);
				TZona_Lider.setFloat(t, Treal[i]);
				// Checked after the flag has been set, so a cooling setpoint above 90 overrides a
				// 1 read for that hour.
				if(Tmax[i] > 90f) {
					// Dar de baja la refrigeración si la consigna de refrigeración es propia de estación fuera de servicio.
					OnRef_Lider.setBoolean(t, false);
				}
				TConsignaMax_Lider.setFloat(t, Tmax[i]);
				TConsignaMin_Lider.setFloat(t, Tmin[i]);
				MInfiltracion_Lider.setFloat(t, Vvent_inf[i]);
				
				t.incrementa();
			}
		} 
		catch (Exception e)
		{
			System.out.println("#Error leyendo datos zona. Fichero: " + nombreFichero);
			throw e;
		}
		
		leido = true;
		
		return leido;
	}
	
	/**
	 * Reads the header values by keyword; a missing required keyword makes the file reader fail,
	 * and the exception is printed and rethrown.
	 */
	public boolean leerCabeceraRCC() throws Exception
	{
		boolean leido = false;

		try 
		{
			// Abrimos el fichero .RCC
			FicheroTXT_IN_BDL F1 = new FicheroTXT_IN_BDL(pathFichero.getValorString() + "\\" + nombreFichero);

			// Area_m2
			F1.buscarKeyword("Area_m2");
			float area = F1.getCampo_float(0);
			setArea(area);

			// Volumen_m3
			F1.buscarKeyword("Volumen_m3");
			float volumen= F1.getCampo_float(0);
			setVolumen(volumen);

			// Factores_peso_p
			F1.buscarKeyword("Factores_peso_p");
			// The file has two load factors and 24 temperature factors, the sizes the simulation
			// arrays use.
			int nfp = 2;
			float fp[] = new float[nfp];
			for(int i = 0; i < nfp; i++)
				fp[i] = F1.getCampo_float(i);

			// Factores_peso_g
			F1.buscarKeyword("Factores_peso_g");
			int nfg = 24;
			float fg[] = new float[nfg]; 
			for(int i = 0; i < nfg; i++)
				fg[i] = F1.getCampo_float(i);

			setFactoresPeso(nfp, fp, nfg, fg);
			
			F1.buscarKeyword("UAext_W_K");
			float UA_e= F1.getCampo_float(0);
			setUAext(UA_e);
			
			// No va a haber siempre zonas adyacentes
			boolean buscar = F1.buscarKeyword("Zonas_Adyacentes");
			// With no Zonas_Adyacentes keyword the count stays 0 and an empty list is stored.
			int nZonasAdyacentes = 0;
			if(buscar)
				nZonasAdyacentes = F1.getNumeroCampos();
			ArrayList<String> zonasadyacentes = new ArrayList<String>();
			for(int i = 0; i < nZonasAdyacentes; i ++)
			{
				String za = F1.getCampo_string(i);
				zonasadyacentes.add(za);
			}
			setZonasAdyacentes(zonasadyacentes);
			
			// The UAint count comes from its own line and is not checked against the number of
			// adjacent zones.
			buscar = F1.buscarKeyword("UAint_W_K");
			int nUAint = 0;
			if(buscar)
				nUAint = F1.getNumeroCampos();
			float[] UAint = new float[nUAint];
			for(int i = 0; i < nUAint; i ++)
				UAint[i] = F1.getCampo_float(i);
			setUAint(nUAint, UAint);
			
			leido = true;
			
		} 
		catch (Exception e)
		{
			System.out.println("#Error leyendo datos zona. Fichero: " + nombreFichero);
			throw e;
		}
		
		return leido;
	}
	
	/**
	 * Fills the hourly series from the text results section, one record per instant across
	 * Periodo.N_INSTANTES.
	 */
	public void leerValoresHorariosRCC() throws Exception
	{
		try 
		{
			FicheroTXT_IN_SEC F = new FicheroTXT_IN_SEC(pathFichero.getValorString() + "\\" + nombreFichero);
			F.Configura( ' ', ';', 'm', 'f', '=', '"');
			
			// Buscar la sección de resultados
			F.BuscarSeccion( "es");
			// Moves from the section header onto the first data record; siguiente at the end of
			// each pass advances one record per instant.
			F.siguiente();
			Instante t = new Instante();
			for(int i = 0; i < Periodo.N_INSTANTES; i++)
			{
				int in;
				boolean b;
				
				in = F.dameCampo_entero(3);
				
				if(in == 1)
					b = true;
				else
					b = false;
				 
				OnCal_Lider.setBoolean(t, b);
				
				in = F.dameCampo_entero(4);
				
				if(in == 1)
					b = true;
				else
					b = false;
				 
				OnRef_Lider.setBoolean(t, b);
				// Campos leidos y no utilizados
				F.dameCampo_real(5);
				// Fields 5 to 8 are read and discarded; the useful ones are 3 and 4 (flags) and 9
				// to 14 (loads, temperature, setpoints and mass flow).
				F.dameCampo_real(6);
				F.dameCampo_real(7);
				F.dameCampo_real(8);
				float f;
				f = F.dameCampo_real(9);
				QSenZona_Lider.setFloat(t, f);
				
				f = F.dameCampo_real(10);
				QLatZona_Lider.setFloat(t, f);
				
				f = F.dameCampo_real(11);
				TZona_Lider.setFloat(t, f);
				
				f = F.dameCampo_real(12);
				TConsignaMax_Lider.setFloat(t, f);
				
				f = F.dameCampo_real(13);
				TConsignaMin_Lider.setFloat(t, f);
				
				f = F.dameCampo_real(14);
				MInfiltracion_Lider.setFloat(t, f);
				
				F.siguiente();
				t.incrementa();
			}
			
		} catch (Exception e)
		{
			// Like the header readers, it prints the error and rethrows it, so no zone is built
			// from a missing or partial hourly series.
			System.out.println("#Error leyendo resultados de zona. Fichero: " + nombreFichero);
			throw e;
		}

	}
	
	public void setPath( PropiedadString path )
	{
		pathFichero = path;
	}
	
	public void setNombreFichero( String nombre )
	{
		nombreFichero = nombre;
	}
	
	public void setArea(float area)
	{
		Area = area;
	}
	
	public float getArea()
	{
		return Area;
	}
	
	public void setVolumen(float volumen)
	{
		Volumen = volumen;
	}
	
	public float getVolumen()
	{
		return Volumen;
	}
	
	/**
	 * Copies the factors into new arrays so that later changes to the caller's arrays do not reach
	 * the zone.
	 */
	public void setFactoresPeso( int np, float[] p, int ng, float[] g)
	{
		P = new float[np]; 
		for(int i = 0; i < np; i++)
			P[i] = p[i];

		G = new float[ng]; 
		for(int i = 0; i < ng; i++)
			G[i] = g[i];
		
		// GP starts as a copy of g; preInstante then overwrites its first two entries each
		// instant.
		GP = new float[ng]; 
		for(int i = 0; i < ng; i++)
			GP[i] = g[i];
		
	}

	public void setUAext(float UA) 
	{
		UAext = UA;
	}
	
	public void setZonasAdyacentes(ArrayList<String> zonasadyacentes)
	{
		// Stores a copy of the list, so the caller may reuse its own.
		nombresZonasAdyacentes = new ArrayList<String>(zonasadyacentes);
	}
	
	/**
	 * Copies only the first nza entries, which lets leerBIN pass its 100-slot buffer.
	 */
	public void setUAint(int nza, float[] _UAint)
	{
		UAint = new float[nza];
		
		for(int i = 0; i < nza; i++)
			UAint[i] = _UAint[i];
	}
	
	// ---------------------------------------------------------------------
	@Override
	public int procesarOrden(Orden orden) 
	{
		// Handles only escribirPropiedades with exactly one argument, returning 1, or -1 for a
		// wrong argument count; everything else goes to Zona.
		if(orden.getNCampos() == 0)
			return super.procesarOrden(orden);
		
		if(orden.igualCampo(0, "escribirPropiedades"))
		{
			if(orden.testNCampos(2))
			{
				escribirPropiedades(orden.getCampo(1));
				return 1;
			}
			else
				return -1;
		}

		return super.procesarOrden(orden);
	}

	/**
	 * Writes the zone geometry, weighting factors and adjacent zones as a small XML list under the
	 * project's pathSalida; any error is printed and not rethrown.
	 */
	public void escribirPropiedades(String nombreFichero)
	{
		try 
		{
			String pathSalida = getProyecto().getPropiedad("pathSalida").getValorString();
			
			FicheroTXT_OUT F1 = new FicheroTXT_OUT(pathSalida + "\\" + nombreFichero);

			F1.escribeLinea("<?xml version='1.0' encoding='utf-8'?>");
			F1.escribeLinea("<ListaPropiedades>");
			F1.escribeLinea("<Objeto>" + toString() + "</Objeto>");
			F1.escribeLinea("<Clase>" + getClass() + "</Clase>");
			F1.escribeLinea("<Area_suelo>" + Area +"</Area_suelo>");
			F1.escribeLinea("<Volumen>" + Volumen +"</Volumen>");
			F1.escribeLinea("<UA_exterior>" + UAext +"</UA_exterior>");
			F1.escribeLinea("<P_0>" + P[0] +"</P_0>");
			F1.escribeLinea("<P_1>" + P[1] +"</P_1>");
			// Writes exactly 24 temperature factors, so G must hold at least 24 entries.
			for(int i = 0; i < 24; i++)
				F1.escribeLinea("<g_" + i +">" + G[i] + "</g_" + i + ">");
			// Assumes UAint has at least as many entries as nombresZonasAdyacentes.
			for(int i = 0; i < nombresZonasAdyacentes.size(); i++)
			{
				F1.escribeLinea("<Zona_adyacente>");
				F1.escribeLinea("   <Nombre>" + nombresZonasAdyacentes.get(i) +"</Nombre>");
				F1.escribeLinea("   <UA_entre_zonas>" + UAint[i] +"</UA_entre_zonas>");
				F1.escribeLinea("</Zona_adyacente>");
			}
			F1.escribeLinea("</ListaPropiedades>");
			F1.GuardaFichero();
		} catch (Exception E)
		{
			System.out.println("#ERROR: Escribiendo el fichero:" + nombreFichero);
		}
	}

	// == Ciclo de simulación =====================================================

	@Override
	public boolean preSimulacion() 
	{
		// Called once before the first instant; returns false if a moist-air state cannot be
		// built.
		boolean Correcto = true;
		ProyectoEdificio proyecto = (ProyectoEdificio) getProyecto();
		Instante t0 = proyecto.getPeriodo().getInicio();
		cargaReferenciasZonasAdyacentes();
		
		// Must run before the AireHumedo states are built, because it sets T_real[0] and HR_real,
		// which they start from.
		preparaPrimerInstante(t0);
		met = proyecto.getMeteo();
		// The step length is multiplied by 60 to get seconds.
		pasoTiempo = proyecto.getPeriodo().getPasoTiempo() * 60f;	// segundos
		// The outdoor pressure of the first instant, divided by 1000, is used for all three air
		// states.
		float presion = met.getVariable("Presion Atmosferica").getFloat(t0) / 1000.0f;
		try {
			// Starts both the current and the previous zone air at the first file temperature and
			// 50% humidity, so the first humidity balance has a previous state; the outdoor state
			// is overwritten in every preInstante.
			aire = new AireHumedo( 1, presion , 10, T_real[0], 14, HR_real);
			aireAnt = new AireHumedo( 1, presion , 10, T_real[0], 14, HR_real);
			aireExt = new AireHumedo( 1, presion, 10, 25f, 14, 50f);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			Correcto = false;
		}
		nHorasHR0 = 0;
		nHorasHR100 = 0;
		return Correcto;
	}
	
	private void cargaReferenciasZonasAdyacentes()
	{
		ProyectoEdificio Proyecto= (ProyectoEdificio) getProyecto();	// El proyecto de esto2
	}
	
	/**
	 * Fills every history slot with the values of the first instant, so Ki starts with no
	 * correction: T_real equals T_Lider and QSen_real equals QSen_Lider.
	 */
	private void preparaPrimerInstante( Instante t0 )
	{
		// Inicializar los valores de la serie a los valores en t0
		// Las temperaturas
		float TZ0_L = TZona_Lider.getFloat(t0);
		float QSZ0_L = QSenZona_Lider.getFloat(t0);
		
		for(int i = 0; i < 24; i++)
		{
			T_Lider[i] = TZ0_L;
			T_real[i] = TZ0_L;
		}
		
		for(int i = 0; i < 2; i++)
		{
			QSen_Lider[i] = QSZ0_L;
			QSen_real[i] = QSZ0_L;
		}
		// Las cargas latentes
		QLat_Lider = QLatZona_Lider.getFloat(t0);
		QLat_real = QLat_Lider;
		// The file gives no humidity, so the first instant starts at 50%.
		HR_real = 50f;
		
		// Caudal de infiltración
		if(hayInfiltracion)
			m[0] = MInfiltracion_Lider.getFloat(t0);
		else
			m[0] = 0f;
		// The previous mass flow equals the current one, so GP[1] is consistent on the first step.
		m[1] = m[0];
	}
	
	/**
	 * Sets up one instant before equipment runs: reads the outdoor state, takes this hour's file
	 * values, builds Ki and computes a first estimate of temperature and humidity. It depends on
	 * postInstante of the previous instant having shifted the histories.
	 */
	@Override
	public void preInstante( Instante t) 
	{
		try 
		{
			// The outdoor state must be set before the infiltration correction below, which uses
			// the outdoor temperature set here; if it fails the error is printed and the previous
			// outdoor state stays.
			float humedadRelativa = met.getVariable("Humedad Relativa").getFloat(t);
			comprobar(aireExt.set(10, met.getVariable("Temperatura Seca").getFloat(t), 14, humedadRelativa), "preInstante", "Aire exterior, t = " + t);
			
		} catch (Exception e) 
		{
			System.out.println(e.getMessage());
		}

		// Only slot 0 is refreshed from the file; slots 1 to 23 hold the values shifted in by
		// earlier postInstante calls.
		T_Lider[0] = TZona_Lider.getFloat(t);
		QLat_Lider = QLatZona_Lider.getFloat(t);
		
		// When the infiltration is not already in the load, its sensible effect is moved into the
		// load and the mass flow is set to 0, so it is not counted twice through GP.
		if(!hayInfiltracion && estaFuncionando(t)) // la simulación LiDER no la ha metido, la metemos.
		{
			float mInfiltra = MInfiltracion_Lider.getFloat(t);
			MInfiltracion_Lider.setFloat(t, 0f);
			// For example, 0.1 kg/s with a zone at 24 and outdoors at 34 adds 0.1 × 1007 × (24 −
			// 34) = −1007 W to the file load.
			float qCorregida = QSenZona_Lider.getFloat(t) + mInfiltra * CP_A * (T_Lider[0] - aireExt.get(10));
			QSenZona_Lider.setFloat(t, qCorregida);
		}
		
		// Read after the possible correction, so both values already reflect the choice made by
		// hayInfiltracion.
		QSen_Lider[0] = QSenZona_Lider.getFloat(t);
		m[0] = MInfiltracion_Lider.getFloat(t);
		// GP[1] uses m[1], the mass flow of the previous instant, kept by postInstante.
		GP[0] = G[0] + P[0] * CP_A * m[0];
		GP[1] = G[1] + P[1] * CP_A * m[1];
		
		// calcula la K(i)
		Ki = P[0] * QSen_Lider[0]
					- P[1] * (QSen_real[1] - QSen_Lider[1])
					+ GP[0] * T_Lider[0]
					+ GP[1] * (T_Lider[1] - T_real[1]);
		// Adds the temperature gap to the file for the older hours; while the recalculated zone
		// follows the file, every term is zero.
		for(int i = 2; i < 24; i++)
		{
	        Ki = Ki + G[i] * (T_Lider[i] - T_real[i]);
		}		
		
		// cargas especiales
		mAireImp = 0.0f;
		// Supply air and equipment totals start from zero, because equipment adds its share again
		// during this instant.
		mAguaImp = 0.0f;
		potImp = 0.0f;
		// Using the file's own sensible load for the seed: when the histories match, Ki =
		// P[0]·QSen_Lider[0] + GP[0]·T_Lider[0], so calcularTyH returns exactly T_Lider[0].
		QSen_sistema = this.QSen_Lider[0];
		QLat_sistema = 0f;
		if(Esto2.getEsto2().debug)
			System.out.println("Instante t: " + t + " Zona:" + this.toString() + " Q_senLider: " + QSen_sistema + " T_Lider: " + T_Lider[0]);
		// Computes the seed temperature and humidity with the file load in place; the load is then
		// cleared so that only the equipment adds to it.
		calcularTyH();
		// From here QSen_sistema holds only what equipment adds through addCargaSensibleEquipos.
		QSen_sistema = 0;
		// The seed becomes the first estimate and sets the zone air, so equipment sees a
		// consistent zone state on the first iteration.
		tZonaEstimada = tZonaCalculada;		// Valor inicial estimado para la temperatura
		wZonaEstimada = wZonaCalculada;		// Valor inicial estimado para la humedad absoluta
		try 
		{
			aire.set( 10, tZonaEstimada, 11, wZonaEstimada);
		} catch (Exception e) 
		{
			System.out.println(e.getMessage());
		}

		// Calculador para la iteracion con newton-raphson
		iteracionT = new NewtonRaphsonModificado();
		// Limits each Newton step to 4 degrees and stops at a relative tolerance of 0.001.
		iteracionT.setDeltaXMax(4.0);
		iteracionT.setToleranciaRel(0.001f);
		nIteraciones = 0;
		convergido = false;
	}

	/**
	 * Adds one supply stream to the totals; delAireImpulsion subtracts the same amounts, so a
	 * caller can withdraw a stream it added earlier in the iteration.
	 */
	public void addAireImpulsion( AireHumedo aireImp, float mImp)
	{
		mAireImp += mImp;
		potImp += mImp * CP_A * aireImp.get(10);
		mAguaImp += mImp * aireImp.get(11) / 1000.0f;
	}

	/**
	 * Must be called with the same air state and mass flow used in the matching add call, or the
	 * totals drift.
	 */
	public void delAireImpulsion( AireHumedo aireImp, float mImp)
	{
		mAireImp -= mImp;
		potImp -= mImp * CP_A * aireImp.get(10);
		mAguaImp -= mImp * aireImp.get(11) / 1000.0f;
	}
	
	/**
	 * Positive and negative values are taken as they come; the sign convention matches the file's
	 * sensible load, which is combined with this sum in calcularTyH and getCargaSensibleNecesaria.
	 */
	public void addCargaSensibleEquipos(float valor)
	{
		QSen_sistema += valor;
	}
	
	public void delCargaSensibleEquipos(float valor)
	{
		QSen_sistema -= valor;
	}
	
	public void addCargaLatenteEquipos(float valor)
	{
		QLat_sistema += valor;
	}
	
	public void delCargaLatenteEquipos(float valor)
	{
		QLat_sistema -= valor;
	}

	/**
	 * True when either cooling or heating is on at that hour.
	 */
	public boolean estaFuncionando( Instante t )
	{
		if(OnRef_Lider.getBoolean(t) || OnCal_Lider.getBoolean(t))
			return true;
		else
			return false;
	}
	
	public boolean estaFuncionandoCal(Instante t)
	{
		return OnCal_Lider.getBoolean(t);
	}
	
	public boolean estaFuncionandoRef(Instante t)
	{
		return OnRef_Lider.getBoolean(t);
	}
	
	/**
	 * Returns the extra sensible load needed to bring the zone back to the violated setpoint, or 0
	 * when it is inside the band or the matching mode is off.
	 */
	public float getCargaSensibleNecesaria( Instante t )
	{
		float QSrestante = 0f;
		// Same equation as calcularTyH, with the current equipment and supply air totals.
		float Tzona = (Ki - P[0] * (QSen_sistema - potImp)) / (GP[0] + P[0] * mAireImp * CP_A);
		float Tmax = TConsignaMax_Lider.getFloat(t);
		float Tmin = TConsignaMin_Lider.getFloat(t);
		
		// Solves the temperature equation for the total load that gives Tmax. Example: Ki = 150,
		// P[0] = 1, denominator 5, QSen_sistema = 10, no supply air: Tzona = 28 > 25, so (150 − 5
		// × 25) / 1 − 10 = 15, and a total of 25 gives exactly 25 degrees.
		if(Tzona > Tmax && OnRef_Lider.getBoolean(t))
			QSrestante = (Ki - (GP[0] + P[0] * mAireImp * CP_A) * Tmax) /P[0] - QSen_sistema + potImp;
		// Checked after the cooling case, so if both applied the heating result would win; with
		// Tmin below Tmax only one can hold.
		if(Tzona < Tmin && OnCal_Lider.getBoolean(t))
			QSrestante = (Ki - (GP[0] + P[0] * mAireImp * CP_A) * Tmin) /P[0] - QSen_sistema + potImp;
		
		return QSrestante;
	}
	
	public float getTConsignaBaja(Instante t)
	{
		return TConsignaMin_Lider.getFloat(t);
	}

	public float getTConsignaAlta(Instante t)
	{
		return TConsignaMax_Lider.getFloat(t);
	}

	/**
	 * Read from the file header in the binary case but never applied to any load here.
	 */
	public int getMultiplicador() {
		return multiplicador;
	}

	public void setMultiplicador(int multiplicador) {
		this.multiplicador = multiplicador;
	}

	/**
	 * Gives the zone temperature and humidity for the current equipment and supply air totals. The
	 * temperature comes from the weighting-factor equation. The humidity is a water balance over
	 * the step, divided by the matching air masses.
	 */
	private void calcularTyH()
	{
		// The denominator grows with supply mass flow, since supply air pulls the zone towards the
		// supply temperature folded into potImp.
		tZonaCalculada = (Ki - P[0] * (QSen_sistema - potImp)) / (GP[0] + P[0] * mAireImp * CP_A);
		if(Esto2.getEsto2().debug)
			System.out.println("Zona:" + toString() + " Q_Sen: " + QSen_sistema + " mAireImp:" + mAireImp + " potImp:" + potImp + " Ki:" + Ki + " Tzona: " + tZonaCalculada);
		
		// Water held in the previous zone air, plus water from infiltration, supply air and latent
		// loads over the step; latent powers are turned into water mass with DH_W.
		float numerador = (	getVolumen() * aireAnt.get(17) * aireAnt.get(11) / 1000.0f 
						+ m[0] * aireExt.get(11) / 1000.0f * pasoTiempo
						+ mAguaImp * pasoTiempo
						+ QLat_Lider / DH_W * pasoTiempo
						+ QLat_sistema / DH_W * pasoTiempo);

		// denominador = masa de aire de la zona + infiltracion + impulsion
		
		float denominador = getVolumen() * aireAnt.get(17) + m[0]*pasoTiempo + mAireImp*pasoTiempo;
		// Humidity inputs are divided by 1000 and the result multiplied by 1000, so humidity stays
		// in the same thousandths unit as the air states.
		wZonaCalculada = numerador / denominador * 1000f;
	}
	
	/**
	 * One iteration: recompute from the current equipment totals, move the estimate and update the
	 * zone air; the caller repeats while it returns false.
	 */
	@Override
	public boolean simular( Instante instante) 
	{
		// se calculan las temperaturas y humedades
		calcularTyH();
		iterar();
		try 
		{
			// Equipment reads the zone through aire, so the new estimate must be stored before the
			// next round of add calls.
			aire.set( 10, tZonaEstimada, 11, wZonaEstimada);
		} catch (Exception e) 
		{
			System.out.println(e.getMessage());
		}
		return convergido;
	}
	
	public void setMetodoIteracion(int valor)
	{
		metodoIteracion = valor;
	}
	
	/**
	 * Moves the estimates towards the calculated values and sets convergido; nIteraciones counts
	 * the moves.
	 */
	protected void iterar()
	{
		if(metodoIteracion == DIFERENCIAS_FINITAS)
		{
			// Converges when both gaps are within the limits; otherwise each estimate moves
			// halfway, for example an estimate of 20 and a calculated 22 give 21.
			if(  Math.abs(tZonaEstimada - tZonaCalculada) < D_T_MAX 
					&& Math.abs(wZonaEstimada - wZonaCalculada) < D_W_MAX )
			{
	            tZonaEstimada = tZonaCalculada;
	            wZonaEstimada = wZonaCalculada;
	            convergido = true;
			}
	        else
	        {
	            tZonaEstimada = tZonaEstimada * F_ANT + tZonaCalculada * (1 - F_ANT);
	            wZonaEstimada = wZonaEstimada * F_ANT + wZonaCalculada * (1 - F_ANT);
	            nIteraciones++;
	            convergido = false;
	        }
		}
		else
		{
			// Newton Rapson
			tZonaEstimada = (float)iteracionT.xEstimado(tZonaEstimada, (tZonaCalculada - tZonaEstimada), nIteraciones);
			wZonaEstimada = wZonaEstimada * F_ANT + wZonaCalculada * (1 - F_ANT);
            nIteraciones++;
            // Both conditions are needed, so a temperature that has settled still waits for
            // humidity.
            if(iteracionT.getConvergio() && Math.abs(wZonaEstimada - wZonaCalculada) < D_W_MAX )
            	convergido = true;
            else
            	convergido = false;
            
		}
	}
	
	/**
	 * Stores the results of the instant and shifts the histories; it must follow the last simular
	 * call, because it uses the final estimates and the final aire.
	 */
	@Override
	public void postInstante( Instante t) 
	{
		// Asignar valore finales de carga sensible y latente -------
		QSen_real[0] = QSen_sistema + mAireImp * CP_A * tZonaEstimada - potImp;
		if(Esto2.getEsto2().debug)
			System.out.println("Zona postInstante:" + this.toString() + " QSen_real: " + QSen_real[0] +  " Q_sis: " + QSen_sistema + " mAire: " + mAireImp + " potImp: " + potImp + " T: " + tZonaEstimada);
		// The latent load is derived from the change in zone humidity over the step rather than
		// from the equipment totals.
		QLat_real = getVolumen() * aireAnt.get(17) * (aire.get(11) / 1000.0f - aireAnt.get(11) / 1000.0f) * DH_W / pasoTiempo;
		
		// The recalculated temperature enters slot 0 before the shift, so next instant it sits in
		// T_real[1].
		TZona.setFloat(t, tZonaEstimada);
		T_real[0] = tZonaEstimada;
		
		// The humidity is counted as 0% below 1 and as 100% above 99, so each hour adds to at most
		// one counter.
		float humedadRelativa = aire.get(14);
		if(humedadRelativa < 1f)
			nHorasHR0++;
		else if(humedadRelativa > 99f)
			nHorasHR100++;
		HRZona.setFloat(t, humedadRelativa);
		QSenZona.setFloat(t, QSen_real[0]);
		QLatZona.setFloat(t, QLat_real);
		
		QSenRestante.setFloat(t, getCargaSensibleNecesaria(t));
		
		// Acualizar valores en el vector de estado
		for(int i = 23; i > 0; i--)
			T_real[i] = T_real[i - 1];
		// Shifts both temperature histories together, which keeps T_Lider[i] and T_real[i] paired
		// for the Ki correction.
		for(int i = 23; i > 0; i--)
			T_Lider[i] = T_Lider[i - 1];
		// The two-slot load and mass flow histories only need the current value kept as the
		// previous one.
		QSen_real[1] = QSen_real[0];
		QSen_Lider[1] = QSen_Lider[0];
		m[1] = m[0];
		
		try 
		{
			// The final air becomes the previous state for the next humidity balance and for the
			// latent load.
			aireAnt.copiar(aire);
		} catch (Exception e) 
		{
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Reports humidity extremes once and builds the discomfort totals; escribirPostCALENER and the
	 * not-covered getters need it to have run.
	 */
	@Override
	public void postSimulacion()
	{
		if(nHorasHR0 > 0)
			System.out.println("@Mensaje: La zona " + this.toString() + " estuvo " + nHorasHR0 + " horas por debajo del 1% de humedad relativa");
		if(nHorasHR100 > 0)
			System.out.println("@Mensaje: La zona " + this.toString() + " estuvo " + nHorasHR100 + " horas por encima del 99% de humedad relativa");
		
		calcularHorasDisconfort();
	}

	/**
	 * Walks every instant again, counting operating hours and unmet hours per month; an hour
	 * counts as unmet only when the zone is more than 1 degree beyond the active setpoint.
	 */
	protected void calcularHorasDisconfort()
	{
		nhFunRefriMes 		= new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		nhFunCalefMes 		= new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		nhFaltoRefriMes 	= new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		nhFaltoCalefMes 	= new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		QCalNoCubiertaMes	= new float[] {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
		QRefNoCubiertaMes	= new float[] {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
		QCalefMes			= new float[] {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
		QRefriMes			= new float[] {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
		
		nhFunRefriAnu = 0;
		nhFunCalefAnu = 0;
		nhFaltoRefriAnu = 0;
		nhFaltoCalefAnu = 0;
		QCalNoCubiertaAnu = 0f;
		QRefNoCubiertaAnu = 0f;
		QCalefAnu= 0f;
		QRefriAnu =0f;
		
		// Starts from a default Instante and advances once per pass, in step with how the readers
		// filled the series.
		Instante t = new Instante();
		for(int i = 0; i < Periodo.N_INSTANTES; i++)
		{
			// Cooling and heating are tested separately, so an hour with both flags on can count
			// in both.
			if(OnRef_Lider.getBoolean(t))
			{
				nhFunRefriMes[t.getMes() - 1]++;
				// For example, with a maximum setpoint of 25 a zone at 26.2 counts as unmet, while
				// 25.9 does not.
				if(TZona.getFloat(t) > TConsignaMax_Lider.getFloat(t) + 1f)
				{
					nhFaltoRefriMes[t.getMes() - 1]++;
					QRefNoCubiertaMes[t.getMes() - 1] += QSenRestante.getFloat(t);
				}
			}
			
			if(OnCal_Lider.getBoolean(t))
			{
				nhFunCalefMes[t.getMes() - 1]++;
				if(TZona.getFloat(t) < TConsignaMin_Lider.getFloat(t) - 1f)
				{
					nhFaltoCalefMes[t.getMes() - 1]++;
					// The needed heating load is subtracted, so it accumulates as a positive
					// amount when QSenRestante is negative.
					QCalNoCubiertaMes[t.getMes() - 1] -= QSenRestante.getFloat(t);
				}
			}
			
			// Loads within ±0.01 W count as neither; positive ones add to cooling and negative
			// ones add their magnitude to heating.
			if(QSenZona.getFloat(t) > 0.01f)
				QRefriMes[t.getMes() - 1] += QSenZona.getFloat(t);
			else if(QSenZona.getFloat(t) < -0.01f)
				QCalefMes[t.getMes() - 1] -= QSenZona.getFloat(t);
			
			t.incrementa();
		}
		
		// Calcular valores anuales
		for(int i = 0; i < 12; i++)
		{
			// The annual totals are the sums of the twelve monthly values.
			nhFunRefriAnu += nhFunRefriMes[i];
			nhFunCalefAnu += nhFunCalefMes[i];
			nhFaltoRefriAnu += nhFaltoRefriMes[i];
			nhFaltoCalefAnu += nhFaltoCalefMes[i];
			QCalNoCubiertaAnu += QCalNoCubiertaMes[i];
			QRefNoCubiertaAnu += QRefNoCubiertaMes[i];
			QCalefAnu += QCalefMes[i];
			QRefriAnu += QRefriMes[i];
		}
		
	}

	
	/**
	 * Copies the current zone air into the caller's object, so the caller never gets a reference
	 * to aire.
	 */
	public void getAireHumedo( AireHumedo air )
	{
		try 
		{
			air.copiar(aire);
		} catch (Exception e) 
		{
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Same as getAireHumedo but for the state at the end of the previous instant.
	 */
	public void getAireHumedoAnt( AireHumedo air )
	{
		try 
		{
			air.copiar(aireAnt);
		} catch (Exception e) 
		{
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Decide si se tiene en cuenta el caudal masico de ventilación,
	 * infiltración en la temperatura de zona.
	 * Por defecto toma los valores calculados por LIDER.
	 * @param valor	verdadero -> se toman la infiltración y ventilación calculadas por LIDER.
	 * 				falso -> esto2 las suma a la carga sensible de la zona
	 */
	public void meterInfiltracion( boolean valor )
	{
		hayInfiltracion = valor;
	}
	
	/**
	 * Value from the last calcularTyH call, which may differ from the converged estimate.
	 */
	public float getTZonaCalculada() 
	{
		return tZonaCalculada;
	}

	/**
	 * These read the current zone air, which changes with each simular call.
	 */
	public float getTz()
	{
		return aire.get(10);
	}
	
	public float getHRz()
	{
		return aire.get(14);
	}

	/**
	 * Set in postInstante, so between the two calls it still holds the previous instant's value.
	 */
	public float getQSz()
	{
		return QSen_real[0];
	}
	
	public float getQLz()
	{
		return QLat_real;
	}
	
	public float getM()
	{
		return m[0];
	}
	
	public float getTz_1()
	{
		return T_real[1];
	}
	
	public float getTzl_1()
	{
		return T_Lider[1];
	}

	/**
	 * Writes one block per zone: a header line, eight lines of twelve monthly values after their
	 * label, and a closing marker; the monthly arrays must already be filled by
	 * calcularHorasDisconfort.
	 */
	public void escribirPostCALENER(FicheroTXT_OUT archivo) throws Exception 
	{
		archivo.escribeLinea("ESPACIO   , " + this.toString());
		// Escribir los resultados
		String linea1 = "nhFuncionaRef";
		String linea2 = "nhFuncionaCal";
		String linea3 = "nhCortaRef";
		String linea4 = "nhCortaCal";
		String linea5 = "QRefSen";
		String linea6 = "QCalSen";
		String linea7 = "QRefNoCubierta";
		String linea8 = "QCalNoCubierta";

		// Meses
		for(int i = 0; i < 12; i++)
		{
			// Each value is preceded by a space and a comma, so every line reads label ,v1 ,v2 …
			// ,v12.
			linea1 = linea1 + " ," + nhFunRefriMes[i];
			linea2 = linea2 + " ," + nhFunCalefMes[i];
			linea3 = linea3 + " ," + nhFaltoRefriMes[i];
			linea4 = linea4 + " ," + nhFaltoCalefMes[i];
			linea5 = linea5 + " ," + QRefriMes[i];
			linea6 = linea6 + " ," + QCalefMes[i];
			linea7 = linea7 + " ," + QRefNoCubiertaMes[i];
			linea8 = linea8 + " ," + QCalNoCubiertaMes[i];
		}
		archivo.escribeLinea(linea1);
		archivo.escribeLinea(linea2);
		archivo.escribeLinea(linea3);
		archivo.escribeLinea(linea4);
		archivo.escribeLinea(linea5);
		archivo.escribeLinea(linea6);
		archivo.escribeLinea(linea7);
		archivo.escribeLinea(linea8);
		archivo.escribeLinea("FinESPACIO");
		archivo.escribeLinea("  ");
		
	}

	/**
	 * Returns the internal arrays themselves, so changes made by the caller alter the zone's
	 * totals.
	 */
	float[] getQCalefNoCubiertaMes()
	{
		return QCalNoCubiertaMes;
	}

	float getQCalefNoCubiertaAnu()
	{
		return QCalNoCubiertaAnu;
	}

	float[] getQRefriNoCubiertaMes()
	{
		return QRefNoCubiertaMes;
	}

	float getQRefriNoCubiertaAnu()
	{
		return QRefNoCubiertaAnu;
	}

	/**
	 * Builds one zone per entry of a binary file, numbering from 1, and then one zone from a text
	 * file, printing any error.
	 */
	public static void main( String[] args )
	{
		try
		{
			String nombreFicheroBin = "Unizona.";
			PropiedadString pathBin = new PropiedadString("pathBin", "", "lider");
			
			// The zone count is read from the file first so that each constructor call can ask for
			// one zone by number.
			int nZonas = InterfaceCPP.leeNumeroZonasLIDER(pathBin.getValorString() + "\\" + nombreFicheroBin);
			
			for(int i = 0; i < nZonas; i++)
				new ZonaLider( i + 1, nombreFicheroBin, pathBin );
			
			// The text-file constructor reads both the header and the hourly section of the same
			// file.
			String nombreFichero = "P1_E6_Dormitorios.rcc";
			PropiedadString pathRCC = new PropiedadString("pathRCC", "", "lider");
			new ZonaLider( "Z1", nombreFichero, pathRCC);
		}
		catch (Exception e)
		{
			System.out.println("#ERROR: " + e);
		}
	}



}
