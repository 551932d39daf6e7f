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
    /** A rare item is taken with a full bag when its id is on the menu's second list (Settings2.secondList). */
    public static boolean isCollectible(int id) {
        return listed(Settings2.secondList, id);
    }
    /** The item is wanted when its id is on the menu's first list (Settings2.firstList). */
    public static boolean isWanted(Object item) {
        return item != null && listed(Settings2.firstList, ((ItemDef) item).id);
    }
    private static boolean listed(int[] list, int id) {
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i] == id) {
                return true;
            }
        }
        return false;
    }
    /** The running task and the ones queued after it are dropped. */
    public static void reset() {
        BaseTask2.resetAll();
    }
}
