package game23;

/** The panel that asks the player for a text: its prompt, its confirm button and the text fields it reads. */
public class InputPanel {
    public TextInputField field = new TextInputField();
    public TextInputField loginField = new TextInputField();
    public String message;
    public Widget button;

    /** Asks for a name: shows the prompt over the field and opens its text box. */
    public void prompt(String message, Widget button, int inputMode) {
        open(field, message, button, inputMode);
    }

    /** Asks for the login: shows the prompt over the login field and opens its text box. */
    public void showPrompt(String message, Widget button, int inputMode) {
        open(loginField, message, button, inputMode);
    }

    private void open(TextInputField target, String message, Widget button, int inputMode) {
        this.message = message;
        this.button = button;
        target.title = message;
        target.setInputMode(inputMode);
        target.active = true;
        target.showTextBox();
    }
}
