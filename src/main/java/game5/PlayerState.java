package game5;

public class PlayerState {
    // ---- members its callers use
    public static Object currentTarget;
    public static void setStatusText(String arg0) {
        statusText = arg0;
        GameCanvas.showMessage(arg0);
    }
    public static Message getItemAt(int arg0) { return null; }
    public static int getCount() { return 0; }
    public static String statusText;
}
