package game21;

public class SessionWatchdog {
    public static void start38() {}
}
