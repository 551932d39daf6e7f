package game12;

public class InputForm {
    public Object textField;
}
