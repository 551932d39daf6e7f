package game10;

/**
 * The action slots ActionHandler fills: each slot holds the position it was placed at; one slot is the
 * active one (the last placed).
 */
public class SlotManager {
    private static final int SLOTS = 16;
    private static final boolean[] used = new boolean[SLOTS];
    private static final int[] slotX = new int[SLOTS];
    private static final int[] slotY = new int[SLOTS];
    private static byte active;

    private SlotManager() {
    }

    public static void placeAt(byte slot, int x, int y) {
        placeAt((int) slot, x, y);
    }

    public static void placeAt(int slot, int x, int y) {
        if (slot < 0 || slot >= SLOTS) {
            return;
        }
        used[slot] = true;
        slotX[slot] = x;
        slotY[slot] = y;
        active = (byte) slot;
    }

    public static void clearSlot(byte slot) {
        if (slot >= 0 && slot < SLOTS) {
            used[slot] = false;
        }
    }

    public static byte activeSlot() {
        return active;
    }

    /** The first free slot, or the active one when all are taken. */
    public static byte nextSlot() {
        for (int i = 0; i < SLOTS; i++) {
            if (!used[i]) {
                return (byte) i;
            }
        }
        return active;
    }
}
