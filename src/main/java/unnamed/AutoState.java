package unnamed;


public class AutoState {
    public static long repeatDelay;
    public static int repeatLimit;
    public static boolean running;
    public static void showNotice(String text) {
        GameCanvas.showNotice(text);
    }
}
