/*
 * Checks what a compute in JOde produces by reading the "Table of values" text back through the
 * Gui helpers. Each test opens a new JOde with name=value arguments, then compares solution rows
 * with exact values or the dialog Gui.message finds. Most cases extend GROWTH, y' = y, whose exact
 * solution from (0,1) is e^x. The @After method disposes every window, so the next Gui.open and
 * Gui.frame cannot find a window left over from an earlier test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.TextField;
import org.junit.After;
import org.junit.Test;

/**
 * What a compute makes: solutions, the table, the code it runs, and its errors.
 */
public class JOdeComputeTest {
    /**
     * y' = y with x in [0,1] (index 0) and y in [0,3] (index 1), so the solution from (0,1) ends
     * at e ≈ 2.718, inside max1=3.
     */
    private static final String[] GROWTH = {"equation1=y", "min0=0", "max0=1", "min1=0", "max1=3"};

    /**
     * Gui.frame returns the first displayable window that matches, so a table or message window
     * left open would be read by the next test.
     */
    @After
    public void closeAll() {
        Gui.closeAll();
    }

    /**
     * The extra arguments follow the six GROWTH arguments, so {"max1=2"} gives an array of seven.
     */
    private static JOde growth(String[] more) {
        String[] args = new String[GROWTH.length + more.length];
        System.arraycopy(GROWTH, 0, args, 0, GROWTH.length);
        System.arraycopy(more, 0, args, GROWTH.length, more.length);
        return Gui.open(args);
    }

    /**
     * Trimming drops the trailing newline, so the last element is the last row and element 0 is
     * the "x\ty" header.
     */
    private static String[] lines() {
        return Gui.table().trim().split("\n");
    }

    @Test
    public void eachAlgorithmReachesTheEndOfTheRange() {
        String[] names = {"Euler", "ModifiedEuler", "Midpoint", "RK4", "RKF"};
        // Euler has the loosest tolerance: 100 steps of 0.01 give 1.01^100 ≈ 2.7048, which is
        // 0.0135 below e.
        double[] tolerance = {0.02, 1e-4, 1e-4, 1e-6, 1e-5};
        for (int i = 0; i < names.length; ++i) {
            growth(new String[] {"initconds=(0,1)", "step=0.01", "algorithm=" + names[i]});
            double[] last = Gui.lastRow();
            // x must land on max0=1 to within 1e-9, so the last step ends exactly at the edge of
            // the range.
            assertEquals(names[i], 1, last[0], 1e-9);
            assertEquals(names[i], Math.E, last[1], tolerance[i]);
        }
        growth(new String[] {"initconds=(0,1)"});
        // With neither step nor algorithm given, the table has 102 lines: the header plus 101
        // rows, which is 100 intervals over [0,1].
        assertEquals(102, lines().length);
        assertEquals(Math.E, Gui.lastRow()[1], 1e-6);
    }

    @Test
    public void aSolutionRunsBackToTheStartOfTheRangeInOrder() {
        // The start lies at x=0.5 with y=e^0.5, so the solution must run both ways and still reach
        // y(0)=1 and y(1)=e.
        growth(new String[] {"initconds=(0.5, exp(0.5))"});
        String[] lines = lines();
        assertEquals("x\ty", lines[0]);
        assertEquals(0, Double.parseDouble(lines[1].split("\t")[0]), 1e-9);
        assertEquals(1, Double.parseDouble(lines[1].split("\t")[1]), 1e-6);
        // x strictly increases from row to row, so the backward part is listed in ascending order
        // and the start row appears only once.
        for (int i = 2; i < lines.length; ++i)
            assertTrue(Double.parseDouble(lines[i].split("\t")[0]) > Double.parseDouble(lines[i - 1].split("\t")[0]));
        assertEquals(Math.E, Gui.lastRow()[1], 1e-6);
    }

    @Test
    public void aRangeEndsASolutionAndAStartOutsideIsReported() {
        // With max1=2, the solution from (0,1) leaves the range at x = ln 2 ≈ 0.693. The start
        // (0,4) already lies above the range, so it is reported and not drawn.
        growth(new String[] {"initconds=0,1;0,4", "max1=2"});
        double[] last = Gui.lastRow();
        assertTrue(last[1] <= 2);
        // 0.011 allows one step of 0.01 plus slack between the last kept row and the exact
        // crossing.
        assertEquals(Math.log(2), last[0], 0.011);
        assertTrue(Gui.table().indexOf("out of range") >= 0);
        // Splitting on the header gives one more piece than there are headers, so exactly one
        // solution was tabulated.
        assertEquals(1, Gui.table().split("x\ty").length - 1);
    }

    @Test
    public void bothTupleFormsGiveTheSameSolutions() {
        growth(new String[] {"initconds=0,0.5;0,1"});
        String semicolons = Gui.table();
        // Each tuple entry is an expression, and max(1,0) is 1, so both forms must give the same
        // table character for character.
        growth(new String[] {"initconds=(0,0.5),(0,max(1,0))"});
        assertEquals(semicolons, Gui.table());
        assertEquals(2, semicolons.split("x\ty").length - 1);
    }

    @Test
    public void libraryCodeAndInitCodeServeTheEquations() {
        // k(t) = 2t with a = 3 and b = a gives the constant y' = 6. From (0,0) this makes y(1) = 6
        // exactly for any method, hence the 1e-9 tolerance.
        Gui.open(new String[] {"librarycode=k(t) = 2*t", "initcode=a = 3; b = a", "equation1=k(b)",
                               "initconds=(0,0)", "min0=0", "max0=1", "max1=10"});
        assertEquals(6, Gui.lastRow()[1], 1e-9);
    }

    @Test
    public void anAutonomousPendulumKeepsItsEnergyOnTheDefaultAxes() {
        // y' = z and z' = -sin(y) form a pendulum whose energy z²/2 - cos(y) is -cos(1) at the
        // start (y=1, z=0). The assertion below checks it after integrating to x=20.
        JOde jode = Gui.open(new String[] {"dimension=2", "autonomous=true", "equation1=z",
            "equation2=-sin(y)", "initconds=(0,1,0)", "min0=0", "max0=20"});
        assertEquals("x\ty\tz", lines()[0]);
        // In each axis row, component 0 is the Label and component 1 is the Choice. An autonomous
        // system plots y against z here, not against x.
        java.awt.Choice abscissa = (java.awt.Choice) Gui.row(jode, "Abscissa").getComponent(1);
        java.awt.Choice ordinate = (java.awt.Choice) Gui.row(jode, "Ordinate").getComponent(1);
        assertEquals("y", abscissa.getSelectedItem());
        assertEquals("z", ordinate.getSelectedItem());
        double[] last = Gui.lastRow();
        assertEquals(20, last[0], 1e-9);
        assertEquals(-Math.cos(1), last[2] * last[2] / 2 - Math.cos(last[1]), 1e-4);
    }

    @Test
    public void errorsShowADialogAndTheWindowStaysUsable() {
        // "y+" does not parse, so the open shows a message. Dismissing it and entering "y" must
        // let Draw compute normally with no dialog left.
        JOde jode = growth(new String[] {"equation1=y+", "initconds=(0,1)"});
        assertNotNull(Gui.message());
        Gui.click(Gui.button(Gui.frame("JOde Message"), "Dismiss"));
        ((TextField) Gui.row(jode, "y' =").getComponent(1)).setText("y");
        Gui.click(Gui.button(jode, "Draw"));
        assertEquals(Math.E, Gui.lastRow()[1], 1e-6);
        assertNull(Gui.message());
        // The bad inputs are three coordinates for one equation, a non-numeric step, an unclosed
        // tuple, an incomplete range expression and a stray symbol. Each must bring up the dialog.
        String[][] bad = {{"initconds=(0,1,2)"}, {"initconds=0,1", "step=abc"}, {"initconds=(0,1"},
                          {"min0=1+"}, {"initconds=(0, 1 # 2)"}};
        for (int i = 0; i < bad.length; ++i) {
            growth(bad[i]);
            assertNotNull(bad[i][0], Gui.message());
        }
    }
}
