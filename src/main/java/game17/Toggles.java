package game17;

/** Flips an on/off setting and tells the player its new state. */
public class Toggles {
    public static boolean toggle(boolean value, String onText, String offText) {
        boolean toggled = !value;
        GameState.showMessage(toggled ? onText : offText);
        return toggled;
    }
}
