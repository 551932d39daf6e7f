package game6;

public class InputField2 {
    public TextInputField firstBox;
    public TextInputField secondBox;
}
