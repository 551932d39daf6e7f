package game7;

/** The sign-in form's two text fields, read together and sent as a pair. */
public final class LoginForm {
    public TextInputField firstField = new TextInputField();
    public TextInputField secondField = new TextInputField();
}
