/*
 * Tests ODESolver directly, without a window. Fields are plain VFields that set the parameter rate
 * r[0] to 1, so p[0] follows x. The tests check main's printed output, lookup of algorithm names,
 * integrating forward and backward, constraints that end or refuse a trajectory, and Fehlberg's
 * step control. The error text is read with the static getErrorMessage after each integrate call.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.Test;

public class ODESolverTestTest {
    /** y' = y, as a field on (x, y). */
    private static final VField GROWTH = new VField() {
        public boolean evaluateAt(double[] p, double[] r) {
            r[0] = 1;
            r[1] = p[1];
            return true;
        }
    };

    @Test
    public void mainPrintsFiveTrajectoriesAndIntegrateMatchesRK4() throws Exception {
        // Output.of captures what main prints. 110 lines are five blocks of 22, and the fifth
        // block must repeat the first line for line.
        String[] lines = Output.of(new Output.Main() {
            public void run() { ODESolverTest.main(new String[0]); }
        }).trim().split("\n");
        assertEquals(110, lines.length);
        for (int i = 0; i < 22; ++i)
            assertEquals(lines[i], lines[88 + i]);
        // Coordinate 0 is the parameter, so Pendulum gives y' = -sin(x), y(0) = 1: y(1) = cos(1).
        assertEquals(1, Double.parseDouble(lines[20]), 1e-9);
        assertEquals(Math.cos(1), Double.parseDouble(lines[21]), 1e-6);
    }

    @Test
    public void algorithmsAreFoundByEachSpelling() {
        // Lookup ignores case, as "euler" shows, and accepts two spellings for Modified Euler. An
        // unknown name such as "Simpson" gives ILLEGAL.
        assertEquals(ODESolver.EULER, ODESolver.getAlgorithm("euler"));
        assertEquals(ODESolver.MODIFIED_EULER, ODESolver.getAlgorithm("ModifiedEuler"));
        assertEquals(ODESolver.MODIFIED_EULER, ODESolver.getAlgorithm("Mod. Euler"));
        assertEquals(ODESolver.MIDPOINT_RULE, ODESolver.getAlgorithm("Midpoint"));
        assertEquals(ODESolver.RUNGE_KUTTA_4, ODESolver.getAlgorithm("Runge-Kutta"));
        assertEquals(ODESolver.RUNGE_KUTTA_FEHLBERG, ODESolver.getAlgorithm("RKF"));
        assertEquals(ODESolver.ILLEGAL, ODESolver.getAlgorithm("Simpson"));
        assertEquals("Mod. Euler", ODESolver.getAlgorithmName(ODESolver.MODIFIED_EULER));
        assertEquals(5, ODESolver.getAlgorithmCount());
    }

    @Test
    public void eachAlgorithmSolvesGrowthForwardAndBackward() {
        // The loop relies on the five method constants being consecutive from EULER to
        // RUNGE_KUTTA_FEHLBERG, matching getAlgorithmCount.
        for (int m = ODESolver.EULER; m <= ODESolver.RUNGE_KUTTA_FEHLBERG; ++m) {
            // 100 steps of 0.01 from x=0 end at x=1, where y = e. Euler gets 0.02 because it lands
            // about 0.0135 low; the other methods get 1e-3.
            Vector v = ODESolver.integrate(m, GROWTH, new double[] {0, 1}, 0.01, 100);
            double[] last = (double[]) v.lastElement();
            assertEquals(1, last[0], 1e-9);
            assertEquals(Math.E, last[1], m == ODESolver.EULER ? 0.02 : 1e-3);
            // A negative step runs from (1,e) back to x=0, where y must come back to 1.
            v = ODESolver.integrate(m, GROWTH, new double[] {1, Math.E}, -0.01, 100);
            assertEquals(1, ((double[]) v.lastElement())[1], 1e-2);
        }
        // No error is left after these successful runs.
        assertNull(ODESolver.getErrorMessage());
    }

    @Test
    public void constraintsEndATrajectoryAndRefuseAStart() {
        Constraints belowTwo = new Constraints() {
            public boolean satisfies(double[] p) { return p[1] <= 2; }
        };
        // The trajectory stops while y ≤ 2, and its last x lies within one step of 0.01 plus slack
        // below ln 2 ≈ 0.693, where y would pass 2.
        Vector v = ODESolver.integrate(ODESolver.RUNGE_KUTTA_4, GROWTH, new double[] {0, 1}, 0.01, 100, belowTwo);
        double[] last = (double[]) v.lastElement();
        assertTrue(last[1] <= 2 && last[0] > Math.log(2) - 0.011);
        // A start with y=3 breaks the constraint, so both Euler and Fehlberg return null and set a
        // message beginning "Initial condition".
        assertNull(ODESolver.integrate(ODESolver.EULER, GROWTH, new double[] {0, 3}, 0.01, 10, belowTwo));
        assertNull(ODESolver.integrate(ODESolver.RUNGE_KUTTA_FEHLBERG, GROWTH, new double[] {0, 3}, 0.01, 10, belowTwo));
        assertTrue(ODESolver.getErrorMessage().startsWith("Initial condition"));
    }

    /** y' = w cos(w x): the larger w, the smaller the steps Fehlberg accepts. */
    private static VField wave(final double w) {
        return new VField() {
            public boolean evaluateAt(double[] p, double[] r) {
                r[0] = 1;
                // The exact solution from (0,0) is sin(w x), which swings faster as w grows.
                r[1] = w * Math.cos(w * p[0]);
                return true;
            }
        };
    }

    @Test
    public void fehlbergReportsTheMinimalStep() {
        // With w = 10^4, the accepted step falls to the minimum, and the message reports it.
        ODESolver.integrate(ODESolver.RUNGE_KUTTA_FEHLBERG, wave(1e4), new double[] {0, 0}, 0.1, 10);
        assertTrue(ODESolver.getErrorMessage().indexOf("Minimal step") >= 0);
    }

    @Test
    public void fehlbergSavesOnlyTheStepsItAccepts() {
        // 100 requested steps of 0.02 must end at x = 2. Strictly increasing x shows that rejected
        // trial steps leave no rows.
        Vector v = ODESolver.integrate(ODESolver.RUNGE_KUTTA_FEHLBERG, wave(50), new double[] {0, 0}, 0.02, 100);
        for (int i = 1; i < v.size(); ++i)
            assertTrue(((double[]) v.elementAt(i))[0] > ((double[]) v.elementAt(i - 1))[0]);
        assertEquals(2, ((double[]) v.lastElement())[0], 1e-9);
    }
}
