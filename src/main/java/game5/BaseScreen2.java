package game5;

public class BaseScreen2 {
    // ---- members its callers use (generated; see report)
    public boolean hasEntries;
    public void show() { }
    public void enter() { }
    public static int offsetX;
    public static int offsetY;
}
