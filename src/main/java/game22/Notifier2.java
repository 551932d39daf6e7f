package game22;

public class Notifier2 {
    public static void show(String text) {
        GameCanvas.showInfo(text);
    }
}
