package esto2.nucleo.ficheros;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Fichero de texto de salida: las líneas se guardan en memoria y se escriben con GuardaFichero.
 * Una "\" en la ruta se toma como separador de carpetas.
 */
public class FicheroTXT_OUT {

    private File fichero;
    private ArrayList<String> lineas = new ArrayList<String>();

    public FicheroTXT_OUT(String nombreFichero) {
        fichero = new File(nombreFichero.replace('\\', File.separatorChar));
    }

    public void escribeLinea(String linea) {
        lineas.add(linea);
    }

    public void GuardaFichero() throws IOException {
        Files.write(fichero.toPath(), lineas, StandardCharsets.UTF_8);
    }
}
