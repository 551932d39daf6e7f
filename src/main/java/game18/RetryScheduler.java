package game18;

public class RetryScheduler {
    public static void proceed() { // RetryScheduler.proceed();
        // STUB
    }
    public static void process() { // RetryScheduler.process();
        // STUB
    }
    public static void recordSuccess(String arg0) { // RetryScheduler.recordSuccess(licenseKey);
        // STUB
    }
    public static void startDelayedCheck() { // RetryScheduler.startDelayedCheck();
        // STUB
    }

}
