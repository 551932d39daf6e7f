package game13;

/**
 * The activation gate the splash arms (startDeferredRefresh) and the loop polls (checkRefreshDeadline): a
 * licence check, which lets nothing pass.
 */
public class RefreshScheduler {
    public static void checkRefreshDeadline() {
    }
    public static void startDeferredRefresh() {
    }
}
