package game5;

public class Toggle {
    public static boolean flip(boolean value, String onText, String offText) {
        boolean on = !value;
        GameCanvas.showMessage(on ? onText : offText);
        return on;
    }
}
