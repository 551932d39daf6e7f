package game13;

public class RefreshScheduler {
// GEN-BEGIN
    public static void checkRefreshDeadline() {
    }
    public static void startDeferredRefresh() {
    }
// GEN-END
}
