package game3;

public class FormScreen {
    public static FormScreen instance;  // InputField.java:235
    public int view;  // InputField.java:239
}
