package game12;

public class AutoPlay {

    public static void applyServerSettings() {
    }

    public static void selectFirstFreeSlot() {
    }
}
