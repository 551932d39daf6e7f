package game3;

public class DeferredCheck {
    public static void open() { }
    public static void scheduleDeferred() { }
    public static void storeValue(String p0) { }
}
