package esto2.nucleo;

/**
 * Una hora del año: de 0 (1 de enero a las 0 h) a 8759, en un año de 365 días.
 */
public class Instante {

    private static final int[] DIAS_MES = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /** Número de hora desde el comienzo del año.*/
    int hora = 0;

    /** Pasa a la hora siguiente.*/
    public void incrementa() {
        hora++;
    }

    /** Mes de 1 a 12.*/
    public int getMes() {
        return getMesDia()[0];
    }

    /** Hora del día de 0 a 23.*/
    public int getHora() {
        return hora % 24;
    }

    /** Mes (1 a 12) y día del mes (1 a 31).*/
    private int[] getMesDia() {
        int dia = hora / 24;
        int mes = 0;
        while (mes < 11 && dia >= DIAS_MES[mes]) {
            dia -= DIAS_MES[mes];
            mes++;
        }
        return new int[]{mes + 1, dia + 1};
    }

    @Override
    public String toString() {
        int[] md = getMesDia();
        return String.format("%02d/%02d %02d:00", md[1], md[0], getHora());
    }
}
