package game22;

public class Notifier {
    public static Notifier current;
    public static byte layoutIndex;
    public static Object pending;
    public void accept() {}
    public void decline() {}
    public static void refresh() {}
    public static void show(String text) {
        GameCanvas.showNotice(text);
    }
}
