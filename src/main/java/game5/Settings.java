package game5;

public class Settings {
    public static boolean presetActive;
    public static Object selection;
    public static long lowerBound;
    public static long upperBound;
    public static int countLimit;
    public static int levelLimit;
    public static boolean autoEnabled;
    public static boolean customTextEnabled;
    public static int delay;
    public static int waitTime;
    public static boolean extraOption;
    public static int presetIndex;
    public static int mode;
    public static boolean notifyEnabled;
    public static boolean hideEnabled;
    public static int displayMode;
    public static BaseTask restTask = new GameTask();
    public static BaseTask fishTask = new BonusWatcher();
    public static BaseTask farmTask = new PathFollower();
    public static int[] dropList = new int[0];
    public static int[] keepList = new int[0];
    public static int pickMode;
    public static int jumpTarget;
    public static int reserve;
    /** The running task's line (its toString), or nothing, for the menu's status entry. */
    public static String describeSelection() {
        return Game.activeTask == null ? "" : Game.activeTask.toString();
    }
    public static void print(String text) {
        GameCanvas.showMessage(text);
    }
    public static void selectServer(int serverIndex, int slot) {
        if (GameMidlet.servers != null && serverIndex >= 0 && serverIndex < GameMidlet.servers.length) {
            GameMidlet.currentServer = GameMidlet.servers[serverIndex];
        }
        serverSlot = slot;
    }
    public static String getCustomText() {
        return customText;
    }
    public static void clearDropList() {
        dropList = new int[0];
    }
    public static void clearKeepList() {
        keepList = new int[0];
    }
    public static void setCustomText(String text) {
        customText = text;
    }
    public static void setMode(int value) { mode = value; }
    /** The item of the slot is used: the item request by its slot byte (sendByteE, as ItemUseTask uses items). */
    public static void useItem(ItemSlot slot) {
        if (slot != null) {
            ServerSender.getInstance().sendByteE(slot.width);
        }
    }
    /** The item leaves the player's slots. */
    public static void discardItem(ItemSlot slot) {
        ItemSlot[] items = Actor.player().items;
        for (int i = 0; slot != null && items != null && i < items.length; i++) {
            if (items[i] == slot) {
                items[i] = null;
            }
        }
    }
    public static void addToKeepList(int id) {
        keepList = addId(keepList, id);
    }
    public static void removeFromKeepList(int id) {
        keepList = removeId(keepList, id);
    }
    public static void addToDropList(int id) {
        dropList = addId(dropList, id);
    }
    public static void removeFromDropList(int id) {
        dropList = removeId(dropList, id);
    }
    public static void startTask(BaseTask task) {
        Game.activeTask = task;
        Engine.launchWorker();
    }
    public static void follow(int id) {
        followId = id;
        following = true;
    }
    public static void unfollow(int id) {
        if (followId == id) {
            following = false;
        }
    }
    private static String customText;
    /** The NPC the player follows (follow/unfollow), and whether it does. */
    public static int followId;
    public static boolean following;
    public static int serverSlot;

    /** The id list with the id added once. */
    private static int[] addId(int[] list, int id) {
        if (list == null) {
            list = new int[0];
        }
        for (int i = 0; i < list.length; i++) {
            if (list[i] == id) {
                return list;
            }
        }
        int[] grown = new int[list.length + 1];
        System.arraycopy(list, 0, grown, 0, list.length);
        grown[list.length] = id;
        return grown;
    }

    /** The id list without the id. */
    private static int[] removeId(int[] list, int id) {
        if (list == null) {
            return new int[0];
        }
        int n = 0;
        int[] kept = new int[list.length];
        for (int i = 0; i < list.length; i++) {
            if (list[i] != id) {
                kept[n++] = list[i];
            }
        }
        int[] result = new int[n];
        System.arraycopy(kept, 0, result, 0, n);
        return result;
    }
}
