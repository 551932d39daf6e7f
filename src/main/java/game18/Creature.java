package game18;

public class Creature {
    public static void handlePrimary() {
        // STUB
    }
    public static void handleSecondary() {
        // STUB
    }
    public static void handleTertiary() {
        // STUB
    }
    public static void update() {
        // STUB
    }
    public static int closeEvent;
    public static int primaryEvent;
    public static int secondaryEvent;
    public static int tertiaryEvent;

}
