/*
 * Compares plots by Gui.ink, the count of canvas pixels that differ from the background. The local
 * ink helper starts with every drawing option off and adds one setting at a time, so a difference
 * in count can come only from that setting. The tests use inequalities or equalities rather than
 * exact counts, except for one pixel row and one pixel colour that are computed from the canvas
 * size.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Test;

/**
 * What the plot draws, compared by the pixels that differ from its background.
 */
public class JOdePlotTest {
    /**
     * Disposes every window after each test, so each Gui.open starts without windows from earlier
     * tests.
     */
    @After
    public void closeAll() {
        Gui.closeAll();
    }

    /** The ink of a plot that shows only what the settings turn on. */
    private static int ink(String settings) {
        // The settings come after the off flags, and the tests rely on a later flag such as
        // "showsolutions=true" taking effect. Splitting on spaces means no setting may contain a
        // space, so "initconds=0,1;0,2" is written without any.
        String[] args = ("equation1=y showslopes=false showsolutions=false showfunctions=false "
                         + "showtickmarks=false showinitconditions=false " + settings).split(" ");
        return Gui.ink(Gui.open(args));
    }

    @Test
    public void solutionsAreDrawnAsLinesPointsAndNumberedStarts() {
        // This baseline holds only what stays drawn with every option off.
        int frame = ink("initconds=(0,1)");
        int lines = ink("initconds=(0,1) showsolutions=true");
        int points = ink("initconds=(0,1) showsolutions=true showlines=false showpoints=true");
        // Solutions shown with both lines and points off must add no ink, so the count equals the
        // baseline.
        int neither = ink("initconds=(0,1) showsolutions=true showlines=false");
        int starts = ink("initconds=(0,1) showinitconditions=true");
        assertTrue(lines > frame);
        assertTrue(points > frame && points != lines);
        assertEquals(frame, neither);
        assertTrue(starts > frame);
        assertTrue(ink("initconds=0,1;0,2 showinitconditions=true") > starts);
    }

    @Test
    public void theSlopeFieldHasOneSegmentPerGridPoint() {
        int none = ink("");
        int dense = ink("showslopes=true");
        // A 4 by 4 grid of slope segments draws less than the default grid and more than none.
        // Equal counts below show that parametersegments sets the same count as segments0.
        int sparse = ink("showslopes=true segments0=4 segments1=4");
        assertTrue(dense > sparse && sparse > none);
        assertEquals(sparse, ink("showslopes=true parametersegments=4 segments1=4"));
    }

    @Test
    public void aFunctionGraphIsDrawnWhereBothCoordinatesAreGiven() {
        JOde jode = Gui.open(new String[] {"showslopes=false", "showtickmarks=false", "function1=0"});
        Canvas plot = Gui.plot(jode);
        BufferedImage picture = Gui.picture(jode);
        // The pixel row is worked out from margins: a 300-pixel canvas gives height 260 and row 10
        // + 260 - 130 = 140, halfway down the drawing area. Every pixel from x=60 to width-21 on
        // that row must be inked.
        int height = plot.getHeight() - 40;
        int y = 10 + height - Math.round(height / 2f);
        int background = plot.getBackground().getRGB();
        for (int x = 60; x < plot.getWidth() - 20; ++x)
            assertTrue("x = " + x, picture.getRGB(x, y) != background);
        // Setting function2 alone adds no ink, while function1=x does.
        assertEquals(ink(""), ink("showfunctions=true function2=1"));
        assertTrue(ink("showfunctions=true function1=x") > ink(""));
    }

    @Test
    public void tickMarksAreDrawnWithTheirLabels() {
        int none = ink("");
        int ticks = ink("showtickmarks=true");
        assertTrue(ticks > none);
        // A narrow x range changes where the ticks fall and what their labels say, so the ink
        // count differs.
        assertTrue(ink("showtickmarks=true min0=0 max0=0.3") != ticks);
    }

    @Test
    public void rangesAreExpressionsAndTheChoicesRedraw() {
        // Ranges accept expressions such as -PI. showranges=false leaves the frame without any
        // Choice, and the first row must start at exactly -PI, with tolerance 0.
        Gui.open(new String[] {"showranges=false", "min0=-PI", "max0=2*PI", "initconds=(-PI,1)"});
        assertEquals(0, Gui.all(Gui.frame(JOdeFrame.class), Choice.class).size());
        String[] first = Gui.table().trim().split("\n")[1].split("\t");
        assertEquals(-Math.PI, Double.parseDouble(first[0]), 0);
        assertEquals(2 * Math.PI, Gui.lastRow()[0], 1e-9);
        JOde jode = Gui.open(new String[] {"equation1=1", "min1=-1", "max1=1"});
        int before = Gui.ink(jode);
        Choice ordinate = (Choice) Gui.row(jode, "Ordinate").getComponent(1);
        ordinate.select(0);
        // Choice.select does not fire item listeners, so the ItemEvent is dispatched by hand to
        // make the plot redraw with x as the ordinate.
        ordinate.dispatchEvent(new ItemEvent(ordinate, ItemEvent.ITEM_STATE_CHANGED, "x", ItemEvent.SELECTED));
        assertTrue(Gui.ink(jode) != before);
    }

    @Test
    public void coloursAndTheLabelAreShown() {
        // Colours are six hex digits of RGB. getRGB carries an alpha byte, so the mask keeps only
        // the 24 colour bits before comparing with 0x000080.
        JOde jode = Gui.open(new String[] {"background=ffffcc", "foreground=000080", "label=Hello"});
        assertEquals(new Color(0xffffcc), jode.getBackground());
        assertNotNull(Gui.row(jode, "Hello"));
        BufferedImage picture = Gui.picture(jode);
        assertEquals(0x000080, picture.getRGB(50, 10) & 0xffffff);
    }
}
