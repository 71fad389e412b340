import java.applet.Applet;

/**
 * Shown when the Netscape VM refuses the print privilege. Like every OKDialog it shows itself.
 */
class SecurityDialog extends OKDialog {
    public SecurityDialog(Applet applet) {
        super("Printing needs the UniversalPrintJobAccess privilege, which was refused.");
    }
}
