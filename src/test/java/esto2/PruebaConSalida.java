package esto2;

import esto2.nucleo.Esto2;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Base de las pruebas del núcleo y los modelos: un núcleo nuevo sin vista y la salida recogida.*/
public abstract class PruebaConSalida {

    private final PrintStream salidaOriginal = System.out;
    private final ByteArrayOutputStream salida = new ByteArrayOutputStream();
    protected Esto2 esto2;

    @BeforeEach
    void iniciarNucleo() {
        System.setOut(new PrintStream(salida, true, StandardCharsets.UTF_8));
        esto2 = new Esto2(null, null, false);
    }

    @AfterEach
    void restaurarSalida() {
        System.setOut(salidaOriginal);
    }

    protected String salida() {
        return salida.toString(StandardCharsets.UTF_8);
    }

    /** Procesa varias órdenes, una por línea, y devuelve el resultado de la última.*/
    protected int ordenes(String texto) {
        int r = 0;
        for (String linea : texto.split("\n")) {
            r = esto2.procesarOrden(linea);
        }
        return r;
    }
}
