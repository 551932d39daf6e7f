package game5;

public class AutoAttack {
    // ---- members its callers use (generated; see report)
    public static AutoAttack getInstance() { return null; }
    public int toggle() { return 0; }
}
