package game5;

public class GameMain {
    public static BaseTask screen;
    public static int currentValue;
    public static boolean noticePending;
    public static int[] currentValues;
    public static boolean settingEnabled;
    public static void showMessage(String arg0) {
        GameCanvas.showMessage(arg0);
    }
    public static String[] split(String arg0, String arg1) {
        return Settings2.splitString(arg0, arg1);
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
