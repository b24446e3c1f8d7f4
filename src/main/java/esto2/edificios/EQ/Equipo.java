package esto2.edificios.EQ;

/**Interface común de los equipos del edificio: generadores y acumuladores.
 */
public interface Equipo
{
}
