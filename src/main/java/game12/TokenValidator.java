package game12;

public class TokenValidator {

    public static void recordToken(String p0) {
    }

    public static void reset() {
    }

    public static void scheduleDelayedCheck() {
    }
}
