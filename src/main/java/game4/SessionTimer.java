package game4;

public class SessionTimer {

    public static void checkDeadline() {
    }

    public static void startDeferredCheck() {
    }
}
