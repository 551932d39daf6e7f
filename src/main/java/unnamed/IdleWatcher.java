package unnamed;

public class IdleWatcher {
    public static void start39() {}
}
