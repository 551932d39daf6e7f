package game8;

public class ActivationState {
    public static void scheduleCheck() {
    }
    public static void checkDeadline() {
    }
    public static void recordToken(String p0) {
    }
    public static void proceed() {
    }
}
