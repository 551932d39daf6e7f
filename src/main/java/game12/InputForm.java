package game12;

public class InputForm {
    public TextField2 textField;

    public void show(String p0, MenuItem p1, int p2) {
    }
    public TextField2 field;

    public void open(String p0, MenuItem p1, int p2) {
    }
}
