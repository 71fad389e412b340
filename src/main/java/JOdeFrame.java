/*
 * Wraps a JOde in a window with File and Help menus. One actionPerformed dispatches each menu item
 * by comparing the event source with the stored item fields. Printing the frame goes through
 * FramePrinter, while printing the canvas is delegated to the JOde. About shows a frame created
 * once with the window. When isApplet is true, Exit and the close handler are left out, so nothing
 * here calls System.exit.
 */
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class JOdeFrame extends Frame implements ActionListener {
    private static final String DEFAULT_TITLE = "JOde";
    private final JOde jode;
    private final Frame aboutFrame = new AboutFrame();
    private final MenuBar menuBar = new MenuBar();
    private final Menu fileMenu = new Menu("File");
    private final Menu helpMenu = new Menu("Help");
    private final MenuItem printItem = new MenuItem("Print This Frame");
    private final MenuItem printCanvasItem = new MenuItem("Print Canvas");
    private final MenuItem exitItem = new MenuItem("Exit");
    private final MenuItem aboutItem = new MenuItem("About");

    public JOdeFrame(JOde jode, String frameTitle, boolean isApplet) {
        // A null title falls back to "JOde".
        super(frameTitle == null ? DEFAULT_TITLE : frameTitle);
        this.jode = jode;
        // Setup event-handling mechanism

        if (!isApplet) {
            // Closing the window ends the whole JVM through doExit.
            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    doExit();
                }
            });
        }

        // Setup menus
        setMenuBar(menuBar);
        menuBar.add(fileMenu);
        menuBar.add(helpMenu);
        fileMenu.add(printItem); printItem.addActionListener(this);
        fileMenu.add(printCanvasItem); printCanvasItem.addActionListener(this);
        if(!isApplet) {
            fileMenu.add(exitItem); exitItem.addActionListener(this);
        }
        helpMenu.add(aboutItem); aboutItem.addActionListener(this);
    }

    private void doPrint() {
        FramePrinter fp = new FramePrinter();
        // The frame is both the owner of the print dialog and the component printed.
        fp.print(this,this,"JOde Print");
        // FramePrinter resizes the frame to the page and back, so laying it out again restores its
        // on-screen arrangement.
        invalidate();
        validate();
    }
    
    final void doExit() {
        System.exit(0);
    }
    
    private void doAbout() {
        aboutFrame.show();
    }

    public void actionPerformed(ActionEvent e) {
        // Identity comparison works because each item is one final field; events from any other
        // source are ignored.
        if (e.getSource() == printItem) {
            doPrint();
        }
       else if (e.getSource() == printCanvasItem) {
            jode.printCanvas();
        }
        else if (e.getSource() == aboutItem) {
            doAbout();
        }
        else if (e.getSource() == exitItem) {
            doExit();
        }
    }

}
