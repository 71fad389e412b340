import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;

import netscape.security.ForbiddenTargetException;
import netscape.security.PrivilegeManager;

/**
 *  This class provides very basic print services for a Frame. It
 *  prints a Frame in its current state.
 *  Therefore it has very undesirable properties of current video
 *  drivers, which paint over windows when outside other components
 *  repaint themselves.
 **/
class FramePrinter {
    private final boolean isNetscape =
            System.getProperty("java.vendor").startsWith("Netscape");

    /**
     * Prints c, using f only as the parent of the print dialog. Unlike ComponentPrinter, c stays
     * in its own container, and f is neither shown nor disposed.
     */
    public final void print(Frame f, Component c, String jobName) {
        Toolkit tk = c.getToolkit();
        if(isNetscape) {
            try {
                // If the user refuses this privilege, only a message is logged. The code still
                // goes on to request a print job.
                PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
            }
            catch(RuntimeException re) {
                if(isNetscape && re instanceof ForbiddenTargetException) {
                    System.err.println("User did not grant print access");
                }
                else re.printStackTrace();
            }
        }
        PrintJob pj = tk.getPrintJob(f, jobName, null);
        if(pj == null) {
            String message = "Print Job cancelled or not able to print.";
            System.err.println(message);
            // When the job is cancelled or cannot start, a separate window repeats the message to
            // the user.
            new OKDialog(message);
        }
        else {
            Graphics pg = pj.getGraphics();
            if(pg != null) {
                System.err.println("Printing...");
                Dimension d = pj.getPageDimension();
                int res = pj.getPageResolution();
                Dimension size = c.getSize();
                double scaleFactor = 1;
                // Same one-inch margin on every side: res pixels is one inch at the page
                // resolution.
                pg.translate((int)(res*scaleFactor),(int)(res*scaleFactor));
                c.setBounds(0,0,d.width-(int)(res*2*scaleFactor),d.height-(int)(res*2*scaleFactor));
                pg.setClip(0,0,d.width-(int)(res*2*scaleFactor),d.height-(int)(res*2*scaleFactor));
                // Repaint -- this may accidentally print the hourglass mouse cursor.
                c.repaint();
                // c keeps the page-sized bounds while printing. The size it had before is restored
                // only after end().
                c.printAll(pg);
                pg.dispose();
                pj.end();
                //Restore the size to what the user expects
                c.setSize(size);
                // Repaint, make sure it doesn't end up off the screen.
                c.invalidate();
                c.validate();
                System.err.println("Printing done.");
            }
            else
                System.err.println("Null graphics.");
        }
    }
}
