import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs a main and returns what it printed on standard output.
 */
class Output {
    interface Main {
        void run() throws Exception;
    }

    static String of(Main main) throws Exception {
        final PrintStream out = System.out;
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            main.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }
}
