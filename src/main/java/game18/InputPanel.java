package game18;

/** The canvas' text input dialog: MessageBox2 under the names its callers use. */
public class InputPanel {
    private final MessageBox2 box = new MessageBox2();
    public TextInputField field = box.textItem;
    public TextInputField nameField;
    /** shows the message with the text field and the given button as the canvas' dialog */
    public void show(String message, ActionItem onLeft, int inputMode) {
        box.show(message, onLeft, inputMode);
    }
    public void showForm(String message, ActionItem onLeft, int inputMode) {
        show(message, onLeft, inputMode);
    }
}
