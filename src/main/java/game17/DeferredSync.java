package game17;

public class DeferredSync {
    public static void runIfDue() {}
    public static void scheduleDelayedCheck() {}
    public static void storeToken(String p0) {}
}
