package game18;

public class Creature {
    public static void handlePrimary() { // Creature.handlePrimary();
        // STUB
    }
    public static void handleSecondary() { // Creature.handleSecondary();
        // STUB
    }
    public static void handleTertiary() { // Creature.handleTertiary();
        // STUB
    }
    public static void update() { // Creature.update();
        // STUB
    }
    public static int closeEvent;
    public static int primaryEvent;
    public static int secondaryEvent;
    public static int tertiaryEvent;

}
