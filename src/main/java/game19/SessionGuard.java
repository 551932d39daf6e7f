package game19;

public class SessionGuard {

    public static void saveState(String a0) {
    }

    public static void scheduleCheck() {
    }
}
