package game3;

public class IdleTimer {
    public static void start4() { }
}
