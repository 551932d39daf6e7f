package game5;

public class GameCore {
    public static GameCore current;
    public static int pendingAction;
    public boolean enabled;
    public static String[] split(String text, String separator) {
        return Settings2.splitString(text, separator);
    }
    public static void showMessage(String text) {
        GameCanvas.showMessage(text);
    }
}
