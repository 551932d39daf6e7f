package game5;

public class StoreMenu {
    // ---- members its callers use
    public static GameState instance;
    public static Object pendingOrder;
    public static void reset() {
        pendingOrder = null;
    }
}
