package game5;

public class AutoAttack {
    // ---- members its callers use (generated; see report)
    private static AutoAttack instance;
    public static AutoAttack getInstance() {
        if (instance == null) {
            instance = new AutoAttack();
        }
        return instance;
    }
    public int toggle() { return 0; }
}
