package game5;

public class AutoHeal {
    // ---- members its callers use (generated; see report)
    private static AutoHeal instance;
    public static AutoHeal getInstance() {
        if (instance == null) {
            instance = new AutoHeal();
        }
        return instance;
    }
    public int toggle() { return 0; }
}
