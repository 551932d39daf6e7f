package game18;

/** The canvas' text input dialog: MessageBox2 under the names its callers use. */
public class InputPanel {
    private final MessageBox2 box = new MessageBox2();
    public TextInputField field = box.textItem;
    public TextInputField nameField;
    /** shows the message with the text field and the given button as the canvas' dialog */
    public void show(String arg0, ActionItem arg1, int arg2) {
        box.show(arg0, arg1, arg2);
    }
    public void showForm(String arg0, ActionItem arg1, int arg2) {
        show(arg0, arg1, arg2);
    }
}
