package game5;

public class StateManager {
    // ---- members its callers use (generated; see report)
    public static void applySettings() { }
}
