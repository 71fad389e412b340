import java.awt.Button;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Opens JOde as the program and the applet do, and reads what they show.
 */
class Gui {
    /** Disposes every window, then runs JOde.main and returns the JOde of its frame. */
    static JOde open(String[] args) {
        closeAll();
        JOde.main(args);
        return (JOde) frame(JOdeFrame.class).getComponent(0);
    }

    static JOdeApplet applet(String[] args) {
        closeAll();
        String[] all = new String[args.length + 1];
        all[0] = "JOdeApplet";
        System.arraycopy(args, 0, all, 1, args.length);
        JOdeApplet applet = new JOdeApplet();
        applet.setStub(new AppletViewer(all));
        applet.setSize(500, 400);
        applet.init();
        applet.start();
        return applet;
    }

    static void closeAll() {
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; ++i)
            frames[i].dispose();
    }

    /** The window of that class or title that is not disposed, or null. */
    static Frame frame(Object classOrTitle) {
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; ++i)
            if (frames[i].isDisplayable() && (classOrTitle.equals(frames[i].getClass())
                                               || classOrTitle.equals(frames[i].getTitle())))
                return frames[i];
        return null;
    }

    static Vector all(Container c, Class type) {
        Vector found = new Vector();
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; ++i) {
            if (type.isInstance(children[i]))
                found.addElement(children[i]);
            if (children[i] instanceof Container)
                found.addAll(all((Container) children[i], type));
        }
        return found;
    }

    /** The component that holds a Label with that text, or null. */
    static Container row(Container c, String label) {
        Vector labels = all(c, Label.class);
        for (int i = 0; i < labels.size(); ++i)
            if (((Label) labels.elementAt(i)).getText().equals(label))
                return ((Label) labels.elementAt(i)).getParent();
        return null;
    }

    static Button button(Container c, String label) {
        Vector buttons = all(c, Button.class);
        for (int i = 0; i < buttons.size(); ++i)
            if (((Button) buttons.elementAt(i)).getLabel().equals(label))
                return (Button) buttons.elementAt(i);
        return null;
    }

    static void click(Button b) {
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
    }

    static String table() {
        Frame console = frame("JOde: Table of values");
        return ((TextArea) all(console, TextArea.class).elementAt(0)).getText();
    }

    /** The last line of the table, as numbers. */
    static double[] lastRow() {
        String[] lines = table().trim().split("\n");
        String[] cells = lines[lines.length - 1].split("\t");
        double[] row = new double[cells.length];
        for (int i = 0; i < cells.length; ++i)
            row[i] = Double.parseDouble(cells[i]);
        return row;
    }

    /** The text of the error dialog on screen, or null. */
    static String message() {
        Frame dialog = frame("JOde Message");
        return dialog == null || !dialog.isVisible() ? null
            : ((Label) all(dialog, Label.class).elementAt(0)).getText();
    }

    static Canvas plot(JOde jode) {
        return (Canvas) all(jode, Canvas.class).elementAt(0);
    }

    /** The plot as painted, on its background. */
    static BufferedImage picture(JOde jode) {
        Canvas plot = plot(jode);
        BufferedImage image = new BufferedImage(plot.getWidth(), plot.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(plot.getBackground());
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        plot.paint(g);
        return image;
    }

    /** How many pixels of the plot differ from its background. */
    static int ink(JOde jode) {
        BufferedImage image = picture(jode);
        int background = plot(jode).getBackground().getRGB();
        int count = 0;
        for (int x = 0; x < image.getWidth(); ++x)
            for (int y = 0; y < image.getHeight(); ++y)
                if (image.getRGB(x, y) != background)
                    ++count;
        return count;
    }
}
