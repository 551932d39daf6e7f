package game6;

public class InputField {
    public TextInputField textBox;
    public void open(String p0, Button p1, int p2) {
    }
}
