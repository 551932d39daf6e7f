package game5;

public class AutoLoot {
    // ---- members its callers use (generated; see report)
    private static AutoLoot instance;
    public static AutoLoot getInstance() {
        if (instance == null) {
            instance = new AutoLoot();
        }
        return instance;
    }
    public int toggle() { return 0; }
}
