/*
 * Captures StackMachineTest.main's output and expects exactly "2.0", the square root of four.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StackMachineTestTest {
    @Test
    public void mainPrintsTheSquareRootOfFour() throws Exception {
        assertEquals("2.0", Output.of(new Output.Main() {
            public void run() { StackMachineTest.main(new String[0]); }
        }).trim());
    }
}
