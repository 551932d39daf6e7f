package game18;

public class InputPanel {
    public TextField field;
    public TextField nameField;
}
