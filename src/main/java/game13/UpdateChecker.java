package game13;

/**
 * The canvas's token entry: its three commands and the loop's step run the licence check, which keeps
 * refusing: its methods let nothing pass.
 */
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
