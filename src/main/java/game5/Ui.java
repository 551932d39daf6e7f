package game5;

public class Ui {
    // ---- members its callers use (generated; see report)
    public static Menu menu;
    public static Input input;
    public static void close() {
        GameCanvas.activeScreen = null;
    }
    public static void alert(String arg0) {
        GameCanvas.showAlert(arg0);
    }
}
