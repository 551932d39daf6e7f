package game23;

public class Engine {
// GEN-BEGIN
    public static boolean paused;
    public static boolean ready;
    public static boolean started;
    public static boolean stopped;
    public static boolean suspended;
    public static Unit findByName(String a0) { return null;
    }
    public static boolean hasBoundId(int a0) { return false;
    }
    public static void loadState() {
    }
    public static void log(String a0) {
    }
    public static void placeholder(String a0) {
    }
    public static void refreshAll() {
    }
    public static void report() {
    }
    public static void sleep(int a0) {
    }
    public static void sleep(long a0) {
    }
    public static void start44() {
    }
// GEN-END
}
