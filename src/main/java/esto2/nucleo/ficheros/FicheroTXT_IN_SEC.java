package esto2.nucleo.ficheros;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Fichero de texto por secciones: una sección empieza en la línea "<inicio> nombre" y termina en
 * "<fin> nombre"; cada línea se divide en campos por el separador, y lo que sigue al carácter de
 * comentario se ignora. Una "\" en la ruta se toma como separador de carpetas.
 */
public class FicheroTXT_IN_SEC {

    private BufferedReader lector;
    private char separador = ' ';
    private char comentario = ';';
    private char inicioSeccion = 'm';
    private char comillas = '"';
    private ArrayList<String> campos = new ArrayList<String>();

    public FicheroTXT_IN_SEC(String nombreFichero) throws IOException {
        lector = Files.newBufferedReader(new File(nombreFichero.replace('\\', File.separatorChar)).toPath(),
                StandardCharsets.UTF_8);
    }

    public void Configura(char separador, char comentario, char inicioSeccion, char finSeccion,
            char igual, char comillas) {
        this.separador = separador;
        this.comentario = comentario;
        this.inicioSeccion = inicioSeccion;
        this.comillas = comillas;
    }

    /** Avanza hasta la línea "<inicio> nombre"; false si el fichero se acaba antes.*/
    public boolean BuscarSeccion(String nombre) throws IOException {
        while (siguiente()) {
            if (campos.size() == 2 && campos.get(0).equals(String.valueOf(inicioSeccion))
                    && campos.get(1).equals(nombre)) {
                return true;
            }
        }
        return false;
    }

    /** Lee la siguiente línea con datos y la divide en campos; false al final del fichero.*/
    public boolean siguiente() throws IOException {
        campos.clear();
        String linea;
        while ((linea = lector.readLine()) != null) {
            campos = partir(linea, separador, comentario, comillas);
            if (!campos.isEmpty()) {
                return true;
            }
        }
        lector.close();
        return false;
    }

    /**
     * Divide una línea en campos por el separador o los blancos; un campo entre comillas puede
     * tenerlos, y lo que sigue al carácter de comentario fuera de comillas se ignora.
     */
    public static ArrayList<String> partir(String linea, char separador, char comentario, char comillas) {
        ArrayList<String> lista = new ArrayList<String>();
        StringBuilder campo = null;
        boolean entreComillas = false;
        for (char c : linea.toCharArray()) {
            if (c == comillas) {
                entreComillas = !entreComillas;
                campo = campo == null ? new StringBuilder() : campo;
            } else if (!entreComillas && c == comentario) {
                break;
            } else if (!entreComillas && (c == separador || Character.isWhitespace(c))) {
                if (campo != null) {
                    lista.add(campo.toString());
                }
                campo = null;
            } else {
                campo = campo == null ? new StringBuilder() : campo;
                campo.append(c);
            }
        }
        if (campo != null) {
            lista.add(campo.toString());
        }
        return lista;
    }

    public int dameCampo_entero(int i) {
        return Integer.parseInt(campos.get(i));
    }

    public float dameCampo_real(int i) {
        return Float.parseFloat(campos.get(i));
    }
}
