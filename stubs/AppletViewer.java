// Stand-in for the browser or applet viewer that hosts an applet; no applet host runs on this
// Java. "java AppletViewer JOdeApplet width=600 height=500 name=value ..." creates the applet,
// answers its getParameter from the name=value arguments (names in any case), sizes it, calls
// init and start, and shows it in a Frame. Closing that Frame calls stop and destroy and exits.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Hashtable;

public class AppletViewer implements AppletStub {
    private final Hashtable parameters = new Hashtable();

    public AppletViewer(String[] args) {
        for (int i = 1; i < args.length; ++i) {
            final int j = args[i].indexOf('=');
            if (j > 0)
                parameters.put(args[i].substring(0, j).toLowerCase(), args[i].substring(j + 1));
        }
    }

    public String getParameter(String name) {
        return (String) parameters.get(name.toLowerCase());
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return null;
    }

    public URL getCodeBase() {
        return null;
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }

    public static void main(String[] args) throws Exception {
        final AppletViewer viewer = new AppletViewer(args);
        final Applet applet = (Applet) Class.forName(args[0]).newInstance();
        applet.setStub(viewer);
        final String width = viewer.getParameter("width"), height = viewer.getParameter("height");
        applet.setSize(width == null ? 600 : Integer.parseInt(width),
                       height == null ? 500 : Integer.parseInt(height));
        applet.setPreferredSize(applet.getSize());
        final Frame frame = new Frame(args[0]);
        frame.add(applet);
        applet.init();
        frame.pack();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        frame.show();
        applet.start();
    }
}
