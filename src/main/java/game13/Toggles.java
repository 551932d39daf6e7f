package game13;

public class Toggles {
    /** Flips the setting and tells which way it now stands. */
    public static boolean toggle(boolean value, String onMessage, String offMessage) {
        boolean now = !value;
        MainCanvas.showDefault(now ? onMessage : offMessage);
        return now;
    }


}
