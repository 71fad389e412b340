import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;

import netscape.security.ForbiddenTargetException;
import netscape.security.PrivilegeManager;

/**
 *  This class provides very basic print services for a Component. It
 *  prints a Component in its current state without repainting.
 *  Therefore it has very undesirable properties of current video
 *  drivers, which paint over windows when outside other components
 *  repaint themselves.
 **/
class ComponentPrinter {
    private final boolean isNetscape =
            System.getProperty("java.vendor").startsWith("Netscape");
    private Applet applet = null;

    public ComponentPrinter() {
        this(null);
    }

    public ComponentPrinter(Applet applet) {
        this.applet = applet;
    }

    /**
     * Prints c on a new frame titled "JOde Print". The frame is shown only after a print job
     * exists, so cancelling the dialog never puts a window on screen.
     */
    final public void print(Component c, String jobName) {
        Toolkit tk = c.getToolkit();
        if(isNetscape) {
            try {
                // Under the Netscape VM printing needs this privilege. A refusal shows the
                // security dialog and aborts. Any other runtime exception is only logged, and
                // printing goes on.
                PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
            }
            catch(RuntimeException re) {
                if(isNetscape && re instanceof ForbiddenTargetException) {
                    new SecurityDialog(applet);
                    return;
                }
                re.printStackTrace();
            }
        }
        Frame frame = new Frame("JOde Print");
        c.setBackground(Color.white);
        frame.add(c);
        frame.pack();
        frame.setResizable(false);
        // Shows the platform print dialog. It returns null when the user cancels.
        PrintJob pj = tk.getPrintJob(frame, jobName, null);
        if(pj == null) {
            System.err.println("Print Job cancelled or not able to print.");
            frame.dispose();
            return;
        }
        frame.show();
        Graphics pg = pj.getGraphics();
        if(pg != null) {
            Dimension d = pj.getPageDimension();
            int res = pj.getPageResolution();
            Dimension size = c.getSize();
            double scaleFactor = 1;
            // res is pixels per inch, so this is a one-inch margin. A 612x792 page at 72 dpi
            // leaves 540x720.
            pg.translate((int)(res*scaleFactor),(int)(res*scaleFactor));
            c.setBounds(0,0,d.width-(int)(res*2*scaleFactor),d.height-(int)(res*2*scaleFactor));
            pg.setClip(0,0,d.width-(int)(res*2*scaleFactor),d.height-(int)(res*2*scaleFactor));
            c.printAll(pg);
            pg.dispose();
            pj.end();
            //Restore the size to what the user expects
            c.setSize(size);
            // Repaint, make sure it doesn't end up off the screen.
            c.invalidate();
            c.validate();
        }
        else
            System.err.println("Null graphics.");
        // Reached after printing and after a null graphics, so the frame is always released.
        frame.dispose();
    }

}
