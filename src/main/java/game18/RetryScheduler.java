package game18;

public class RetryScheduler {
    public static void proceed() {
        // STUB
    }
    public static void process() {
        // STUB
    }
    public static void recordSuccess(String arg0) {
        // STUB
    }
    public static void startDelayedCheck() {
        // STUB
    }

}
