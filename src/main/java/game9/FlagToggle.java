package game9;

/** Switches an on/off setting of the menus and tells which way it went. */
public class FlagToggle {

    public static boolean toggle(boolean on, String onText, String offText) {
        boolean now = !on;
        Console.showMessage(now ? onText : offText);
        return now;
    }
}
