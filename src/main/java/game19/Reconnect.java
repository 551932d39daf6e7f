package game19;

public class Reconnect {
    public static boolean inProgress;

    /** The idle connection is closed and opened again, as the menu's reconnect entry does (Session.reset, Session.setEnabled). */
    public static void begin() {
        inProgress = true;
        Session.reset();
        Session.setEnabled(true);
        inProgress = false;
    }
}
