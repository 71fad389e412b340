/*
 * Hosts a JOde either embedded in the applet area at the applet's size or in a separate JOdeFrame.
 * The isframed parameter chooses between them, and a frame is shown on start and hidden on stop.
 */
import java.applet.Applet;

public class JOdeApplet extends Applet {
    private String label;
    private String options = null;
    private boolean isFramed=false;
    private JOde jode;
    private JOdeFrame frame = null;
    private final static String version = "$Id: JOdeApplet.java,v 3.0 2001/03/14 06:24:45 jnovak Exp $";
    public void init() {
        // Parameters are read first because isFramed, label and options decide what gets built.
        initParameters();
        if (isFramed) {
            jode = new JOde(null, this, options);
            // true marks the frame as an applet's, so it gets no Exit item and no window-closing
            // handler.
            frame = new JOdeFrame(jode,label,true);
            frame.add(jode);
            frame.pack();
        }
        else {
            jode = new JOde(null,this, options, getSize());
            add(jode);
        }
    }
    public void start() {
        if (isFramed) frame.show();
        jode.start();
    }
    public void stop() {
        if (isFramed) frame.setVisible(false);
        jode.stop();
    }

    public String[][] getParameterInfo() {
        return ParameterInfo.docstrings;
    }
    public String getAppletInfo() {
        return "JOde Applet.\nCopyright (c) 1999, Jan Novak (jnovak@university.example)";
    }

    private void initParameters() {

        String s;
        if ((s = getParameter("isframed")) != null) {
            // Boolean.valueOf is true only for "true" in any case; other values keep the applet
            // embedded.
            isFramed = Boolean.valueOf(s).booleanValue();
        }
        if ((s = getParameter("label")) != null) {
            label = s;
        }
        if ((s = getParameter("options")) != null) {
            options = s;
        }
    }
}
