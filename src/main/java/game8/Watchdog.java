package game8;

public class Watchdog {
    public static void start15() {
    }
}
