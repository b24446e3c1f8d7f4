package esto2.nucleo.ficheros;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Fichero de texto con líneas "Clave = v1 v2 ...". Los valores se separan por blancos, un valor
 * entre comillas puede tenerlos y lo que sigue a ";" es comentario. Una "\" en la ruta se toma
 * como separador de carpetas.
 */
public class FicheroTXT_IN_BDL {

    private List<String> lineas;
    /** Valores de la última clave encontrada.*/
    private List<String> campos = new ArrayList<String>();

    public FicheroTXT_IN_BDL(String nombreFichero) throws IOException {
        lineas = Files.readAllLines(new File(nombreFichero.replace('\\', File.separatorChar)).toPath(),
                StandardCharsets.UTF_8);
    }

    /** Busca la línea de la clave y toma sus valores; false, y ningún valor, si no está.*/
    public boolean buscarKeyword(String clave) {
        for (String linea : lineas) {
            if (linea.indexOf('=') < 0) {
                continue;
            }
            List<String> partes = FicheroTXT_IN_SEC.partir(linea, '=', ';', '"');
            if (!partes.isEmpty() && partes.get(0).equals(clave)) {
                campos = partes.subList(1, partes.size());
                return true;
            }
        }
        campos = new ArrayList<String>();
        return false;
    }

    public int getNumeroCampos() {
        return campos.size();
    }

    public float getCampo_float(int i) {
        return Float.parseFloat(campos.get(i));
    }

    /** El valor i, sin sus comillas.*/
    public String getCampo_string(int i) {
        return campos.get(i);
    }
}
