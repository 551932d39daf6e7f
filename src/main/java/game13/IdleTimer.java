package game13;

public class IdleTimer {
// GEN-BEGIN
    public static void start25() {
    }
// GEN-END
}
