package game5;

public class AutoBuff {
    // ---- members its callers use (generated; see report)
    private static AutoBuff instance;
    public static AutoBuff getInstance() {
        if (instance == null) {
            instance = new AutoBuff();
        }
        return instance;
    }
    public int toggle() { return 0; }
}
