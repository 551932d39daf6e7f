package game5;

/** The text input the command menu opens (Ui.input): a TextInput shown as the phone's text box. */
public class Input {
    public TextInput field = new TextInput();

    public String getText() {
        return field.getText();
    }

    /** Opens the text box under the given title; the OK item carries the command that reads the text. */
    public void open(String title, MenuItem okItem, int inputType) {
        field.caption = title;
        field.command = okItem;
        field.setInputType(inputType);
        field.openTextBox();
    }
}
