package game12;

public class TwoFieldForm {
    public Object firstField;
    public Object secondField;
}
