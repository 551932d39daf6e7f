package game13;

public class Session {
    public static void sleepQuietly(int millis) {
        sleepQuietly((long) millis);
    }

    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

// GEN-BEGIN
    public int expected;
    public static boolean failed;
    public static boolean flag;
    public static boolean halted;
    public static boolean ready;
    public int received;
    public int requestId;
    public static boolean started;
    public static boolean containsId(int a0) { return false;
    }
    public static Unit findByName(String a0) { return null;
    }
    public static void noop(String a0) {
    }
    public static void shutdown() {
    }
    public static void startWorker() {
    }
    public static void updateState() {
    }
// GEN-END
}
