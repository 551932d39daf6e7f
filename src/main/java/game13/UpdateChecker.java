package game13;

public class UpdateChecker {
    public static int cacheSeed;
    public static int cacheSeedB;
    public static int defaultType;
    public static int errorType;
    public static void processPending() {
    }
    public static void resetState() {
    }
    public static void runPending() {
    }
    public static void startUpdate() {
    }
}
