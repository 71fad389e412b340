/*
 * Shows a window of text messages that a caller adds one at a time, with Clear and Dismiss buttons
 * and a File > Print menu item. The frame registers itself as the listener for all three controls
 * and picks the action by event source. Printing splits the text into lines and draws them page by
 * page inside one-inch margins. On a Netscape Java VM, printing first requests print privilege,
 * and a refusal opens a SecurityDialog for the stored applet.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.PrintJob;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import netscape.security.ForbiddenTargetException;
import netscape.security.PrivilegeManager;

///////////////////////////////////////////
// MessageConsole
///////////////////////////////////////////

    public class MessageConsole extends Frame implements ActionListener {
      
      /**
       * The only store of message text: addMessage appends to it, clearMessages empties it, and
       * doPrint reads it.
       */
      private final TextArea messageArea = new TextArea();
      private final Button clearButton  = new Button("Clear");
      private final Button dismissButton = new Button("Dismiss");
      private final MenuBar menuBar = new MenuBar();
      private final Menu fileMenu = new Menu("File");
      private final MenuItem printItem = new MenuItem("Print");
      
      /**
       * Checks whether the java.vendor property starts with "Netscape". When it does, printing
       * first asks the browser's PrivilegeManager for print access.
       */
      private final boolean isNetscape =
        System.getProperty("java.vendor").startsWith("Netscape");
      
      private Applet applet = null; // for opening a security dialog when
                                    // coming from a Netscape browser only.
      
      public MessageConsole(String title, Applet a) {
        super(title);
        applet = a;
        setMenuBar(menuBar);
        menuBar.add(fileMenu);
        fileMenu.add(printItem);
        printItem.addActionListener(this);
        setLayout(new BorderLayout());
        add("Center", messageArea);
        add("South", clearButton);
        clearButton.addActionListener(this);
        add("East", dismissButton);
        dismissButton.addActionListener(this);
        // Closing the window only hides it, like Dismiss, so the frame and its messages remain and
        // it can be shown again.
        addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            hide();
          }
        });
        pack();
      }
      
      /**
       * Events from any other source are ignored.
       */
      public void actionPerformed(ActionEvent e) {
        if (e.getSource() == dismissButton) {
          hide();
        } else if (e.getSource() == clearButton) {
          clearMessages();
        } else if (e.getSource() == printItem) {
          doPrint();
        }
      }
      
      public void clearMessages() {
        messageArea.setText("");
      }
      
      public void addMessage(String message) {
        // Every message is preceded by a newline, so after a clear the text begins with an empty
        // line; printing skips it because the tokenizer drops empty tokens.
        messageArea.append("\n" + message);
      }
      
      private void doPrint() {
        Toolkit toolkit = this.getToolkit();
        try {
          if (isNetscape) {
            // This must come before getPrintJob; a refusal is thrown and handled in the catch
            // below.
            PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
          }
          // Returns null when the user cancels the print dialog, which ends printing with nothing
          // sent.
          PrintJob printJob = toolkit.getPrintJob(this, "JOde (Table of values)", null);
          if (printJob == null) {
            System.err.println("Print Job cancelled or not able to print.");
            return;
          }
          // One tokenizer is shared across pages: each pass of the outer loop fills one page, and
          // the inner loop takes lines until the page is full.
          StringTokenizer st = new StringTokenizer(messageArea.getText(), "\n");
          while (st.hasMoreTokens()) {
            Graphics g = printJob.getGraphics();
            Dimension pageDimension = printJob.getPageDimension();
            int pageResolution = printJob.getPageResolution();
            // The resolution is pixels per inch, so this removes an inch on each side; for
            // example, 612x792 at 72 gives 468x648, and the translate below moves the origin to
            // (72,72).
            Dimension clipDimension =
              new Dimension(pageDimension.width - pageResolution * 2,
                            pageDimension.height - pageResolution * 2);
            g.translate(pageResolution, pageResolution);
            Font font = new Font("Monospaced", Font.PLAIN, 10);
            if (font == null) {
              font = new Font("Serif",Font.PLAIN, 10);
            }
            g.setFont(font);
            g.setColor(Color.black);
            // The first baseline sits at the font's maximum ascent, so the top line is not cut
            // off.
            int y = g.getFontMetrics().getMaxAscent();
            int skipY = g.getFontMetrics().getHeight();
            while (st.hasMoreTokens() &&
                   y < clipDimension.height)
            {
              g.drawString(st.nextToken(), 0, y);
              y += skipY;
            }
            // Disposing the page graphics finishes that page before the next pass starts a new
            // one.
            g.dispose();
          }
          printJob.end();
        } catch (Exception e) {
          // A refused print privilege gets a dialog; any other failure prints a stack trace, and
          // the message is logged in both cases.
          if (isNetscape && e instanceof ForbiddenTargetException) {
            new SecurityDialog(applet);
          } else {
            e.printStackTrace();
          }
          System.err.println(e.getMessage());
        }
      }
      
    }
