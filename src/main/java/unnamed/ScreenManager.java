package unnamed;


public class ScreenManager {
    public static void showNotice(String text) {
        GameCanvas.showNotice(text);
    }
}
