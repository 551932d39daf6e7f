package game13;

public class RefreshScheduler {
    public static void checkRefreshDeadline() {
    }
    public static void startDeferredRefresh() {
    }
}
