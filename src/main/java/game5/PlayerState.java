package game5;

public class PlayerState {
    public static Object currentTarget;
    public static void setStatusText(String text) {
        statusText = text;
        GameCanvas.showMessage(text);
    }
    /** The player's item in the slot, or null. */
    public static Message getItemAt(int index) {
        Message[] slots = Unit.getInstance().buffs;
        return slots != null && index >= 0 && index < slots.length ? slots[index] : null;
    }
    /** How many of the player's item slots hold an item. */
    public static int getCount() {
        Message[] slots = Unit.getInstance().buffs;
        int count = 0;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null) {
                count++;
            }
        }
        return count;
    }
    public static String statusText;
}
