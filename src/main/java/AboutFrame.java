/*
 * Lays out a one-column frame of three labels above a Dismiss button, then sizes it to fit. The
 * frame is its own button listener, and an anonymous window adapter handles the close box; both of
 * them call hide.
 */
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window shown by Help > About. Dismissing or closing it only hides it, so it can be shown again.
 */
class AboutFrame extends Frame implements ActionListener {
    private final Button dismissButton = new Button("Dismiss");

    public AboutFrame() {
        super("About JOde");
        // Zero rows with one column stacks every added component vertically, one per row, however
        // many are added.
        setLayout(new GridLayout(0, 1));
        add(new Label("JOde"));
        add(new Label(Version.string));
        add(new Label("Copyright (c) 1999, Jan Novak (jnovak@university.example)"));
        add(dismissButton);
        dismissButton.addActionListener(this);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                hide();
            }
        });
        // pack must come after the adds, since it sizes the frame from the preferred sizes of the
        // components already present.
        pack();
    }

    public void actionPerformed(ActionEvent e) {
        hide();
    }
}
