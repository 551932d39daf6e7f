package game5;

public class GameCore {
    public static GameCore current;
    public static int pendingAction;
    public boolean enabled;
    public static String[] split(String arg0, String arg1) {
        return Settings2.splitString(arg0, arg1);
    }
    public static void showMessage(String arg0) {
        GameCanvas.showMessage(arg0);
    }
}
