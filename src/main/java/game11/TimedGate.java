package game11;

public class TimedGate {
    public static void beginWait() {
        
    }
    public static void storeKey(String p0) {
        
    }
}
