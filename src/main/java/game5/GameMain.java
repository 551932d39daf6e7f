package game5;

public class GameMain {
    public static BaseTask screen;
    public static int currentValue;
    public static boolean noticePending;
    public static int[] currentValues;
    public static boolean settingEnabled;
    public static void showMessage(String text) {
        GameCanvas.showMessage(text);
    }
    public static String[] split(String text, String separator) {
        return Settings2.splitString(text, separator);
    }
    /** How many of the player's item slots are free. */
    public static int availableSlots() {
        Message[] slots = Unit.getInstance().buffs;
        int free = 0;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] == null) {
                free++;
            }
        }
        return free;
    }
}
