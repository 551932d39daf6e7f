package game6;

public class DebugLog {
    public static void ignoreMessage(String message) {
        GameEngine.ignoreMessage(message);
    }
}
