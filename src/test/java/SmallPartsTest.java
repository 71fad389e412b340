/*
 * Tests small helpers one at a time: rounding of tick-label strings, the HTML parameter page and
 * the applet's info strings, VectorField's storage per grid point, and the output of
 * VectorField.main.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class SmallPartsTest {
    @Test
    public void tickLabelsAreRounded() {
        // Rounding removes floating-point noise, and a carry can add a digit: 99.99999999999999
        // gives 100. In exponent form, 9.999999999999999E22 gives 10E22, with the mantissa rounded
        // to 10 and the exponent kept. Strings that are already exact come back unchanged.
        assertEquals("0.3", TickLabel.round("0.30000000000000004"));
        assertEquals("0.8", TickLabel.round("0.7999999999999999"));
        assertEquals("1", TickLabel.round("1.0000000000000002"));
        assertEquals("100", TickLabel.round("99.99999999999999"));
        assertEquals("-100", TickLabel.round("-99.99999999999999"));
        assertEquals("10E22", TickLabel.round("9.999999999999999E22"));
        assertEquals("2.5", TickLabel.round("2.5"));
        assertEquals("0.123", TickLabel.round("0.123"));
        assertEquals("0.05", TickLabel.round("0.05"));
    }

    @Test
    public void parameterInfoIsAnHtmlTableAndTheAppletsAnswer() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        ParameterInfo.dump(new PrintStream(buffer, true));
        String page = buffer.toString();
        assertTrue(page.startsWith("<!DOCTYPE HTML"));
        assertTrue(page.indexOf("<TD>initconds</TD>") > 0);
        assertTrue(page.trim().endsWith("</HTML>"));
        // The page has one more <TR> than there are docstrings.
        assertEquals(ParameterInfo.docstrings.length + 1, page.split("<TR>").length - 1);
        JOdeApplet applet = new JOdeApplet();
        // assertSame requires the applet to return the docstrings array itself.
        assertSame(ParameterInfo.docstrings, applet.getParameterInfo());
        assertTrue(applet.getAppletInfo().indexOf("Copyright") > 0);
    }

    @Test
    public void vectorFieldKeepsOneCopyPerGridPoint() throws Exception {
        assertTrue(Output.of(new Output.Main() {
            public void run() throws Exception { VectorField.main(new String[0]); }
        }).startsWith("VectorField@"));
        VectorField f = new VectorField(2, new int[] {3, 3});
        double[] v = {3.0, 4.0};
        // The stored values are a copy: changing v afterwards leaves 3.0 in place. A point never
        // set reads 0.0.
        f.setElementAt(new int[] {2, 1}, v);
        v[0] = 9;
        assertEquals(3.0, f.elementAt(new int[] {2, 1})[0], 0);
        assertEquals(0.0, f.elementAt(new int[] {1, 2})[0], 0);
        // elementAt returns the stored array itself, so a write through it persists.
        f.elementAt(new int[] {0, 0})[1] = 5;
        assertEquals(5.0, f.elementAt(new int[] {0, 0})[1], 0);
    }
}
