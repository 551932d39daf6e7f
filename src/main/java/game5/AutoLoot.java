package game5;

public class AutoLoot {
    // ---- members its callers use (generated; see report)
    public static AutoLoot getInstance() { return null; }
    public int toggle() { return 0; }
}
