/*
 * Shows a message in an 18-point Serif label above a Dismiss button; it displays itself on
 * construction and hides and disposes itself when the button is pressed.
 */
import java.awt.Button;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OKDialog extends Frame implements ActionListener {
  private static final Font messageFont = new Font("Serif", Font.PLAIN, 18);
  private final Button okButton = new Button("Dismiss");
  
  public OKDialog(String message) {
    super("JOde Message");
    setFont(messageFont);
    add("Center", new Label( message ));
    okButton.addActionListener(this);
    add("South", okButton);
    pack();
    show();
  }
  
  // actionPerformed is called when the user pushes the "dismiss" button.
  public void actionPerformed(ActionEvent ev) {
    hide();
    dispose();
  }
}
