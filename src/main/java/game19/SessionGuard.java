package game19;

/** The activation gate of the licence path (UpdateLoader's code check): it stays refusing, so these do nothing. */
public class SessionGuard {

    public static void saveState(String a0) {
    }

    public static void scheduleCheck() {
    }
}
