package game6;

public class Platform {
    public static void ignoreMessage(String message) {
        GameEngine.ignoreMessage(message);
    }
    public static void sleepMillis(long ms) {
        GameEngine.sleepMillis(ms);
    }
}
