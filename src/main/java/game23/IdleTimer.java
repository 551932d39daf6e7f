package game23;

public class IdleTimer {
// GEN-BEGIN
    public static void start() {
    }
// GEN-END
}
