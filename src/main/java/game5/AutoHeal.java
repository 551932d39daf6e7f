package game5;

public class AutoHeal {
    // ---- members its callers use (generated; see report)
    public static AutoHeal getInstance() { return null; }
    public int toggle() { return 0; }
}
