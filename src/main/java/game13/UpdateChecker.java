package game13;

/**
 * The canvas's token entry: its three commands and the loop's step stand where game8's first-commit Launcher
 * (tryStart, restart, openDialogs, flushPending) and game5's LicenseCheck (open, buy, retry) run their licence
 * check. It is a licence check and keeps refusing: its methods let nothing pass.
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
