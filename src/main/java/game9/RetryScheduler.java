package game9;
public class RetryScheduler {
    public static void scheduleDelayedCheck() { }
    public static void runIfDue() { }
}
