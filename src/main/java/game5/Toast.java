package game5;

public class Toast {
    public static void show(String text, int kind, int duration) {
        GameCanvas.showAlert(text);
    }
}
