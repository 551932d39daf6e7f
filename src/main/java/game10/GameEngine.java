package game10;

public class GameEngine {
    public static int resetCounter;
    public static EngineSettings settings;
    public static void names(String text) {
        DialogBox.enqueue(text);
    }
    public static String[] split(String text, String separator) {
        return Navigator.split(text, separator);
    }
}
