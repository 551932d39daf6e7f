package game12;

/** A text field over the action bar: the title, the text and the button that confirms it. */
public class InputForm extends ButtonPanel {
    public TextField2 textField;

    /** Shows the form empty, with its title, its confirm button and the field's input mode. */
    public void show(String title, MenuItem confirm, int inputMode) {
        if (textField == null) {
            textField = new TextField2();
        }
        textField.title = title;
        textField.setText("");
        textField.setInputMode(inputMode);
        fireButton = confirm;
        GameView.currentScreen = this;
    }

    public void open(String title, MenuItem confirm, int inputMode) {
        show(title, confirm, inputMode);
    }

    public void onKeyPressed(int keyCode) {
        if (textField != null) {
            textField.handleKey(keyCode);
        }
        super.onKeyPressed(keyCode);
    }

    public void render(ScaledGraphics g) {
        if (textField != null) {
            textField.drawField(g);
        }
        super.render(g);
    }
}
