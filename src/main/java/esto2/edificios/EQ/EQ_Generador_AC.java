package esto2.edificios.EQ;

import esto2.edificios.TipoEnergia;

/**Interface de los equipos generadores para calefacción y ACS.
 */
public interface EQ_Generador_AC extends Equipo
{
	/*Fija la temperatura de impulsión del equipo*/
	public void setTemperaturaImpulsion(float Timp);
	
	/**Capacidad total en régimen ACS o CAL de la subestación.*/
	public float getPotenciaMaxima();
	
	/**Este método es llamado en cada hora a simular, para ir gestionando las energías y la fracciones de tiempo
	 * de la potencia demandada a suministrar. Se asocia dicha potencia demandada con la fracción de hora.
	 * Agrega pontencia consumida y energía cedida mediante el intervalo temporal correspondiente por cada subintervalo de calculo hora. 
	 * El uso especifica si es Calefacción o ACS.
	 */
	public void agregaPotenciaUtilizada(int uso, float potenciaDemandada, float fraccionHora, boolean acsAlMaximo, boolean calAlMaximo);
	
	/** Devuelve el valor final del concepto indicado para el uso dado
	 * USOS => SinUso = 0, Calefaccion = 1, ACS = 2
	 * CONCEPTOS => ENERGIA CONSUMIDA=10, ENERGÍA PRIMARIA=11, EMISIONES CO2=12, ENERGÍA NECESARIA=13
	 */
	public float getValorFinal(int uso, int concepto,TipoEnergia energia);
   
   /**Puesta a cero (reset) de los registros acumulados por subintervalo
    */
   public void inicia();
}
