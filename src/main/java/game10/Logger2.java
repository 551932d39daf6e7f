package game10;

public class Logger2 {
    public static void log(String text, int level, Unit unit) {
        AppController.onMessage(text);
    }
}
