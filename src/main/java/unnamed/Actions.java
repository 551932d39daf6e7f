package unnamed;

public class Actions {
    public static int openUrl;
    public static boolean refreshPending;
    /** How many of the player's slots are empty. */
    public static int freeSlots() {
        Message[] slots = Mob.getLocalPlayer().slots;
        int free = 0;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] == null) {
                free++;
            }
        }
        return free;
    }
    public static boolean isCollectible(int a0) { return false; }
    public static boolean isWanted(Object a0) { return false; }
    /** The running task and the ones queued after it are dropped (as game4's twin monitor resets there). */
    public static void reset() {
        BaseTask2.resetAll();
    }
}
