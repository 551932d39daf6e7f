package game3;

public class Pacer {
    // Waits two seconds between steps of a task.
    public static void pause2s() {
        SessionManager.sleep(2000L);
    }

    public static void wakeFlaggedB() {
        ThreadGate.releaseCB();
    }
}
