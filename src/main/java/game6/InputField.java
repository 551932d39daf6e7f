package game6;

import lib.TextBox;

public class InputField {
    public TextBox textBox;
    public void open(String p0, Button p1, int p2) {
    }
}
