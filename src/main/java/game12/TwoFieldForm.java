package game12;

public class TwoFieldForm {
    public TextField2 firstField;
    public TextField2 secondField;
}
