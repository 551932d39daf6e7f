package unnamed;


public class ScreenManager {
    public static void names(String text) {
        GameCanvas.showNotice(text);
    }
}
