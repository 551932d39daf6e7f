package game12;

public class InputForm {
    public TextField2 textField;
}
