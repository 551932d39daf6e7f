package game5;

public class Toast {
    public static void show(String arg0, int arg1, int arg2) {
        GameCanvas.showAlert(arg0);
    }
}
