package game3;

public class FormScreen {
    public static Container instance;  // InputField.java:235
    public int view;  // InputField.java:239
}
