package lib;

/** A javax TextBox as the variants create it. */
public class TextBox extends javax.microedition.lcdui.TextBox {

    public TextBox(String title, String text, int maxSize, int constraints) {
        super(title, text, maxSize, constraints);
    }
}
