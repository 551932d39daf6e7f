package game10;

public class SlotManager {
// GEN-BEGIN
    public static byte activeSlot() { return 0;
    }
    public static void clearSlot(byte a0) {
    }
    public static byte nextSlot() { return 0;
    }
    public static void placeAt(byte a0, int a1, int a2) {
    }
    public static void placeAt(int a0, int a1, int a2) {
    }
// GEN-END
}
