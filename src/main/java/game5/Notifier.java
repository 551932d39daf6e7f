package game5;

public class Notifier {
    // ---- members its callers use
    public static void show(String arg0, int arg1, NPC arg2) {
        GameCanvas.showMessage(arg0);
    }
}
