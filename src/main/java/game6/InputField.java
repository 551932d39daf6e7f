package game6;

public class InputField {
    public TextBox textBox;
}
