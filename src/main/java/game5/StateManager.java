package game5;

public class StateManager {
    // ---- members its callers use
    public static void applySettings() { }
}
