package game7;

/** The sign-in form's two text fields: the name (a) and the password (d). */
public final class LoginForm {
    public TextInputField a = new TextInputField();
    public TextInputField d = new TextInputField();
}
