package game21;

public class Toggles {
    /** Turns the option over and tells which way it now stands. */
    public static boolean flip(boolean value, String onText, String offText) {
        value = !value;
        GameScreen.showMessage(value ? onText : offText);
        return value;
    }
}
