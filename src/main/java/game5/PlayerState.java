package game5;

public class PlayerState {
    // ---- members its callers use (generated; see report)
    public static void setStatusText(String arg0) { }
    public static int currentTarget;
    public static int getItemAt(int arg0) { return 0; }
    public static int getCount() { return 0; }
}
