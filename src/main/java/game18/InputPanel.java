package game18;

import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Displayable;

public class InputPanel {
    public TextInputField field;
    public TextInputField nameField;
    // nested class TextField
    public void show(String arg0, ActionItem arg1, int arg2) {
        // STUB
    }
    public int showForm(String arg0, ActionItem arg1, int arg2) {
        // STUB
        return 0;
    }
}
