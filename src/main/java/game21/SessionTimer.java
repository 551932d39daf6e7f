package game21;

/** The session's trial timer: it starts nothing, so no trial is granted. */
public class SessionTimer {
    public static void startTimer() {}
}
