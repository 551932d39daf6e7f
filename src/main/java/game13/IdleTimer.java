package game13;

public class IdleTimer {
    public static void start25() {
    }
}
