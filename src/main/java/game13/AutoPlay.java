package game13;

public class AutoPlay {
    /** The waiting and the walking task the menu starts. */
    public static Selection guardTask = new WaitStage();
    public static Selection collectTask = new PathWalker();

    /** The automatic task that runs now. */
    public static Selection task;
    private static java.util.Vector keepList = new java.util.Vector();
    private static java.util.Vector sellList = new java.util.Vector();
    private static java.util.Vector watchList = new java.util.Vector();
    private static java.util.Vector lockedSlots = new java.util.Vector();
    private static String chat;

    public static void setTask(Selection next) {
        if (task != null && task != next) {
            task.finish(false);
        }
        task = next;
        if (next != null) {
            next.start();
        }
    }

    public static String statusText() {
        return task == null ? "" : task.toString();
    }

    public static void setRunMode(int mode) {
        runMode = mode;
    }

    public static String chatText() {
        return chat;
    }

    public static void setChatText(String text) {
        chat = text;
    }

    public static void showNotice(String text) {
        MainCanvas.showDefault(text);
    }

    public static void addKeep(short id) {
        keepIds = add(keepList, id);
    }

    public static void removeKeep(int id) {
        keepIds = remove(keepList, id);
    }

    public static void clearKeepList() {
        keepList.removeAllElements();
        keepIds = new int[0];
    }

    public static void addSell(short id) {
        sellIds = add(sellList, id);
    }

    public static void removeSell(int id) {
        sellIds = remove(sellList, id);
    }

    public static void clearSellList() {
        sellList.removeAllElements();
        sellIds = new int[0];
    }

    public static void addWatchItem(short id) {
        add(watchList, id);
    }

    public static void removeWatchItem(short id) {
        remove(watchList, id);
    }

    public static void lockSlot(Message slot) {
        if (slot != null && !lockedSlots.contains(slot)) {
            lockedSlots.addElement(slot);
        }
    }

    public static void unlockSlot(Message slot) {
        lockedSlots.removeElement(slot);
    }

    private static int[] add(java.util.Vector list, int id) {
        Integer key = new Integer(id);
        if (!list.contains(key)) {
            list.addElement(key);
        }
        return ids(list);
    }

    private static int[] remove(java.util.Vector list, int id) {
        list.removeElement(new Integer(id));
        return ids(list);
    }

    private static int[] ids(java.util.Vector list) {
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Integer) list.elementAt(i)).intValue();
        }
        return result;
    }

    public static boolean autoBuff;
    public static boolean autoChat;
    public static boolean autoPickup;
    public static boolean autoReconnect;
    public static int displayMode;
    public static Selection followTask = new ResetTask();
    public static long healDelay;
    public static int healThreshold;
    public static int[] keepIds;
    public static boolean lowGraphics;
    public static long manaDelay;
    public static int manaThreshold;
    public static boolean presetEnabled;
    public static int presetIndex;
    public static int refillCount;
    public static int reviveMode;
    public static int runMode;
    public static Object selection;
    public static int[] sellIds;
    public static int sendAmount;
    public static int skillInterval;
    public static int waitTime;
    /**
     * The zone chosen (the zone menu's entries, the tasks' zone): on the map given, the player's own, asks for
     * the zone in the world's three-value packet (map, zone) and waits up to ten seconds until the player is
     * there.
     */
    public static void travelTo(int zone, int map) {
        if (TileMap.cellType != map || TileMap.mask == zone) {
            return;
        }
        PacketSender.getInstance().sendThreeByte(map, zone, 0);
        for (int i = 0; TileMap.mask != zone && i < 100; i++) {
            Session.sleepQuietly(100L);
        }
    }
}
