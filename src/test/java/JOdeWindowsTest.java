/*
 * Checks JOde's windows and controls: the program frame and its menus, the applet embedded and
 * framed, where parameters come from, the older two-dimensional names, editing and drawing
 * equations, the table console, About, and a print job that cannot start. The tests drive the AWT
 * components directly with Gui.click and dispatched events, then read labels, fields and
 * visibility back. After each test every window is disposed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import org.junit.After;
import org.junit.Test;
import org.mockito.Mockito;

/**
 * The program's window, the applet in both forms, the parameters and the controls.
 */
public class JOdeWindowsTest {
    @After
    public void closeAll() {
        Gui.closeAll();
    }

    /**
     * Each label is followed by ";", so a menu with the single item About gives "About;".
     */
    private static String items(Menu menu) {
        String s = "";
        for (int i = 0; i < menu.getItemCount(); ++i)
            s += menu.getItem(i).getLabel() + ";";
        return s;
    }

    /**
     * In a range row such as "<= y <=", index 0 is the minimum field, 1 the label and 2 the
     * maximum field. In "y' =", index 1 is the equation field.
     */
    private static String field(Container jode, String label, int index) {
        return ((TextField) Gui.row(jode, label).getComponent(index)).getText();
    }

    @Test
    public void theProgramOpensAFrameWithItsMenus() {
        // The label parameter becomes both the frame title and a Label inside JOde.
        JOde jode = Gui.open(new String[] {"label=Growth"});
        Frame frame = Gui.frame(JOdeFrame.class);
        assertTrue(frame.isVisible());
        assertEquals("Growth", frame.getTitle());
        // The program's File menu ends with Exit; the framed applet's menu checked below lacks it.
        assertEquals("Print This Frame;Print Canvas;Exit;", items(frame.getMenuBar().getMenu(0)));
        assertEquals("About;", items(frame.getMenuBar().getMenu(1)));
        assertNotNull(Gui.row(jode, "Growth"));
    }

    @Test
    public void theEmbeddedAppletHoldsJOdeAtItsSize() {
        // With isframed=false, JOde is the applet's first child at the 500 by 400 size Gui.applet
        // set, and no JOdeFrame is created.
        JOdeApplet applet = Gui.applet(new String[] {"isframed=false"});
        JOde jode = (JOde) applet.getComponent(0);
        assertEquals(new Dimension(500, 400), jode.getPreferredSize());
        assertNull(Gui.frame(JOdeFrame.class));
    }

    @Test
    public void theFramedAppletShowsItsFrameOnStartAndHidesItOnStop() {
        // "TRUE" in capitals still yields a frame.
        JOdeApplet applet = Gui.applet(new String[] {"isframed=TRUE", "label=Pendulum"});
        Frame frame = Gui.frame(JOdeFrame.class);
        assertEquals("Pendulum", frame.getTitle());
        assertEquals("Print This Frame;Print Canvas;", items(frame.getMenuBar().getMenu(0)));
        assertTrue(frame.isVisible());
        // stop hides the frame and start shows it again without making a new one.
        applet.stop();
        assertFalse(frame.isVisible());
        applet.start();
        assertTrue(frame.isVisible());
    }

    @Test
    public void parametersComeFromOptionsThenArgumentsThenTheApplet() {
        // The options value holds ";"-separated pairs, with spaces and tabs around names and
        // values. Its equation1 wins over the separate equation1=y, while max1=4 comes through
        // because options do not set it. parameter=t renames the independent variable in the range
        // label.
        JOdeApplet applet = Gui.applet(new String[] {
            "options=equation1 = y*2 ;\tmin1=\t-3 ; parameter = t", "equation1=y", "max1=4"});
        JOde jode = (JOde) applet.getComponent(0);
        assertEquals("y*2", field(jode, "y' =", 1));
        assertEquals("-3", field(jode, "<= y <=", 0));
        assertEquals("4", field(jode, "<= y <=", 2));
        assertNotNull(Gui.row(jode, "<= t <="));
        // The array entry "max0 = 7" is answered as "7", trimmed, not the "max0=6" passed as the
        // third argument.
        assertEquals("7", new JOde(new String[] {"max0 = 7"}, applet, "max0=6").getParameter("max0"));
    }

    @Test
    public void theDim2NamesCountOnlyForOneEquationThatIsNotAutonomous() {
        // formula, minx, maxx, miny, maxy and xsegments fill the equation and both ranges when
        // there is one non-autonomous equation.
        String[] names = {"formula=x-y", "minx=1", "maxx=3", "miny=-1", "maxy=2", "xsegments=4"};
        JOde jode = Gui.open(names);
        assertEquals("x-y", field(jode, "y' =", 1));
        assertEquals("1", field(jode, "<= x <=", 0));
        assertEquals("3", field(jode, "<= x <=", 2));
        assertEquals("-1", field(jode, "<= y <=", 0));
        assertEquals("2", field(jode, "<= y <=", 2));
        String[] autonomous = new String[names.length + 3];
        System.arraycopy(names, 0, autonomous, 0, names.length);
        autonomous[names.length] = "autonomous=true";
        autonomous[names.length + 1] = "abscissa=0";
        autonomous[names.length + 2] = "ordinate=1";
        // With autonomous=true, the same names are ignored, so the fields show "0" and "-5"
        // instead of x-y and 1.
        jode = Gui.open(autonomous);
        assertEquals("0", field(jode, "y' =", 1));
        assertEquals("-5", field(jode, "<= x <=", 0));
    }

    @Test
    public void equationsAreShownAndEditedAndDrawn() {
        // showequations=false removes the equation row and the Draw button; editable=false makes
        // the range fields read-only.
        JOde jode = Gui.open(new String[] {"showequations=false", "editable=false"});
        assertNull(Gui.row(jode, "y' ="));
        assertNull(Gui.button(jode, "Draw"));
        assertFalse(((TextField) Gui.row(jode, "<= y <=").getComponent(0)).isEditable());
        // max1=100 keeps y inside the range. y' = 2 from (0,0) reaches y = 10 at the last x of 5,
        // exactly, because the slope is constant.
        jode = Gui.open(new String[] {"max1=100"});
        ((TextField) Gui.row(jode, "y' =").getComponent(1)).setText("2");
        ((TextField) Gui.row(jode, "Initial conditions").getComponent(1)).setText("(0,0)");
        Gui.click(Gui.button(jode, "Draw"));
        double[] last = Gui.lastRow();
        assertEquals(5, last[0], 1e-9);
        assertEquals(10, last[1], 1e-9);
    }

    @Test
    public void theTableIsShownClearedDismissedAndHiddenOnStop() {
        // The Table button shows the console. Clear empties its text and Dismiss hides it, and
        // JOde.stop hides it as well once it is shown again.
        JOde jode = Gui.open(new String[] {"equation1=y", "initconds=(0,1)"});
        Gui.click(Gui.button(jode, "Table"));
        Frame console = Gui.frame("JOde: Table of values");
        assertTrue(console.isVisible());
        assertTrue(Gui.table().trim().startsWith("x\ty\n"));
        Gui.click(Gui.button(console, "Clear"));
        assertEquals("", Gui.table());
        Gui.click(Gui.button(console, "Dismiss"));
        assertFalse(console.isVisible());
        Gui.click(Gui.button(jode, "Table"));
        jode.stop();
        assertFalse(console.isVisible());
    }

    @Test
    public void aboutShowsTheVersion() {
        Gui.open(new String[0]);
        MenuItem about = Gui.frame(JOdeFrame.class).getMenuBar().getMenu(1).getItem(0);
        // Dispatching the ActionEvent to the first item of the second menu opens the About window,
        // which must show Version.string as a label.
        about.dispatchEvent(new ActionEvent(about, ActionEvent.ACTION_PERFORMED, "About"));
        Frame frame = Gui.frame(AboutFrame.class);
        assertTrue(frame.isVisible());
        assertNotNull(Gui.row(frame, Version.string));
        Gui.click(Gui.button(frame, "Dismiss"));
        assertFalse(frame.isVisible());
    }

    @Test
    public void aPrintJobThatCannotStartIsToldInAWindowThatCloses() {
        Gui.open(new String[0]);
        Component canvas = new Canvas() {
            // A toolkit whose getPrintJob gives null, as when the user cancels the print dialog.
            public Toolkit getToolkit() { return Mockito.mock(Toolkit.class); }
        };
        // The print job cannot start, so FramePrinter shows this text in a "JOde Message" window
        // whose first component is laid out with a width. Dismiss disposes that window, not just
        // hides it.
        new FramePrinter().print(Gui.frame(JOdeFrame.class), canvas, "JOde Print");
        assertEquals("Print Job cancelled or not able to print.", Gui.message());
        Frame message = Gui.frame("JOde Message");
        assertTrue(message.getComponent(0).getWidth() > 0);
        Gui.click(Gui.button(message, "Dismiss"));
        assertFalse(message.isDisplayable());
    }
}
