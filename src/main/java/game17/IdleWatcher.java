package game17;

public class IdleWatcher {
    public static void startWatch() {}
}
