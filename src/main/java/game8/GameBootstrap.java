package game8;

public class GameBootstrap {
    public static String pendingMessage;
    public static String pendingUrl;
    public static String pendingSuffix;
    public static String lastError;
    public static GameBootstrap instance;
    public static void reset() {
    }
    public static void loadGameData() {
    }
    public void checkDevice() {
    }
    public void reportError() {
    }
}
