package game3;

public class AutoController {
    public static Object currentTask;

    // How many item slots of the local player hold an item.
    public static int itemCount() {
        Unit2[] slots = Creature.getInstance().itemSlots;
        int count = 0;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null) {
                count++;
            }
        }
        return count;
    }

    // The player stays where it stands.
    public static void stopMoving() {
        Creature.getInstance().autoMove = false;
    }
}
