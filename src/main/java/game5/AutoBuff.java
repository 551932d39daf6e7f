package game5;

public class AutoBuff {
    // ---- members its callers use (generated; see report)
    public static AutoBuff getInstance() { return null; }
    public int toggle() { return 0; }
}
