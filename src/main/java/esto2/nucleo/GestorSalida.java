package esto2.nucleo;

import esto2.gui.VistaEsto2;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * Gestor de la salida de la ventana principal. Desvía System.out y System.err, donde imprimen el
 * núcleo y todos los modelos, para que cada línea impresa se escriba una vez en el archivo de log
 * nombrado en la línea de órdenes y siga después hacia la salida anterior. El área de la consola
 * (JOutputArea) no escribe log mientras exista un gestor: así ningún archivo recibe una línea dos
 * veces.
 */
public class GestorSalida {

    private static GestorSalida gestor;

    private VistaEsto2 vista;

    public GestorSalida(VistaEsto2 vista, String archivoLog) {
        this.vista = vista;
        gestor = this;
        desviarSalida(escritorLog(archivoLog));
    }

    /** Destino que escribe en el archivo de log; si no se puede abrir, avisa y no escribe nada.*/
    public static Consumer<String> escritorLog(String archivoLog) {
        try {
            PrintWriter log = new PrintWriter(new FileWriter(archivoLog, StandardCharsets.UTF_8));
            return texto -> {
                log.print(texto);
                log.flush();
            };
        } catch (IOException e) {
            System.err.println("#ERROR: No se puede abrir el archivo de log " + archivoLog);
            return texto -> { };
        }
    }

    /** Indica si hay un gestor escribiendo el log.*/
    public static boolean hayGestor() {
        return gestor != null;
    }

    /**
     * Desvía System.out y System.err: el texto impreso, a cada fin de línea, va primero al
     * destino y luego a la salida que había antes.
     */
    public static void desviarSalida(Consumer<String> destino) {
        System.setOut(desviar(System.out, destino));
        System.setErr(desviar(System.err, destino));
    }

    private static PrintStream desviar(PrintStream anterior, Consumer<String> destino) {
        OutputStream salida = new OutputStream() {
            private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                buffer.write(b);
            }

            @Override
            public synchronized void write(byte[] b, int inicio, int n) {
                buffer.write(b, inicio, n);
            }

            @Override
            public synchronized void flush() {
                if (buffer.size() > 0) {
                    String texto = buffer.toString(StandardCharsets.UTF_8);
                    buffer.reset();
                    destino.accept(texto);
                    anterior.print(texto);
                    anterior.flush();
                }
            }
        };
        return new PrintStream(salida, true, StandardCharsets.UTF_8);
    }
}
