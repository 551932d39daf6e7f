package game5;

public class Notifier {
    public static void show(String arg0, int arg1, NPC arg2) {
        GameCanvas.showMessage(arg0);
    }
}
