package game3;

public class DeferredCheck {
    public static void open() { }  // Loader.java:162
    public static void scheduleDeferred() { }  // SplashScene.java:201
    public static void storeValue(String p0) { }  // Loader.java:252
}
