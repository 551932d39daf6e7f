package game5;

public class Toggle {
    public static boolean flip(boolean arg0, String arg1, String arg2) {
        boolean on = !arg0;
        GameCanvas.showMessage(on ? arg1 : arg2);
        return on;
    }
}
