package game9;
public class IdleWatchdog {
    public static void start17() { }
}
