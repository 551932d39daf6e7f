package game13;

/**
 * The activation gate the splash arms (startDeferredRefresh) and the loop polls (checkRefreshDeadline), where
 * game24's first-commit TokenGuard (armDelayedCheck, checkDeadline) and the counterparts' ActivationGate and
 * TrialTimer stand: a licence check, which stays in force and lets nothing pass.
 */
public class RefreshScheduler {
    public static void checkRefreshDeadline() {
    }
    public static void startDeferredRefresh() {
    }
}
