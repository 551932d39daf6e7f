package unnamed;

public class LookupController {
    public static int acceptAction;
    public static int cancelAction;
    public static int retryAction;
    public static int skipAction;
    public static void onAccept() {}
    public static void onRetry() {}
    public static void onSkip() {}
    public static void pollPending() {}
}
