package game23;

public class Notifier {
    /** The parts of the text between the separators (an empty part where two meet). */
    public static String[] split(String text, String separator) {
        java.util.Vector parts = new java.util.Vector();
        int start = 0;
        int at;
        while ((at = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, at));
            start = at + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public static boolean active;
    public static Task2 activeTask;
    public static boolean autoAssign;
    public static boolean compactHud;
    public static Task2 current;
    public static Task2 currentMode;
    public static Object currentTask;
    public static boolean enabled;
    public static boolean enabledFlag;
    public static int[] enemies;
    public static int frameMillis;
    public static boolean hasSelection;
    public static int hudHeight;
    public static java.util.Vector instance = new java.util.Vector();
    public static SyncVector[] markerXs;
    public static SyncVector[] markerYs;
    public static boolean muted;
    public static Object pendingTarget;
    public static SyncVector[] queues;
    public static int selectedIndex;
    public static int selectedMarker;
    public static boolean showMarkers;
    public static boolean skipWalk;
    /** The type stands on the settings' second list of ids (Settings.otherIds). */
    public static boolean allows(int typeCode) {
        return listed(Settings.getOtherIds(), typeCode);
    }
    private static boolean listed(int[] ids, int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return true;
            }
        }
        return false;
    }
    public static boolean authenticate(String a0) { return false;
    }
    public static int count() {
        // The free slots of the player's inventory.
        Card[] inventory = Unit.getInstance().inventory;
        int n = 0;
        for (int i = 0; inventory != null && i < inventory.length; i++) {
            if (inventory[i] == null) {
                n++;
            }
        }
        return n;
    }
    /** The first card of the player's inventory whose item has the given id. */
    public static Card findCard(int itemId) {
        Card[] inventory = Unit.getInstance().inventory;
        for (int i = 0; inventory != null && i < inventory.length; i++) {
            if (inventory[i] != null && inventory[i].descriptor != null && inventory[i].descriptor.id == itemId) return inventory[i];
        }
        return null;
    }
    public static void flush() {
        Task2.tickAll();
    }
    public static void halt() {
        Task2.stop(true);
    }
    public static boolean isEnabled() {
        return enabled;
    }
    /** A name in the settings' list of names the tasks leave alone (SettingsForm2's list). */
    public static boolean isIgnored(String name) {
        return SettingsForm2.containsEntry(name);
    }
    public static boolean isMuted() {
        return Engine.suspended;
    }
    /** The player's inventory holds a card of the item. */
    public static boolean isQueued(int itemId) {
        return findCard(itemId) != null;
    }
    /** The item's type stands on the settings' first list of ids (Settings.groupIds). */
    public static boolean isWatched(Item2 item) {
        return item != null && listed(Settings.getGroupIds(), item.typeCode);
    }
    public static int itemCount() {
        Card[] inventory = Unit.getInstance().inventory;
        return inventory == null ? 0 : inventory.length - count();
    }
    public static void navigate(String text) {
        MessageQueue.addMessage(text);
    }
    public static void post(String text) {
        MessageQueue.addMessage(text);
    }
    public static void refresh() {
        Task2.tickAll();
    }
    public static int remaining() {
        return Unit.getInstance().health;
    }
    public static void reset() {
        Task2.tickAll();
    }
    public static void show(String text) {
        MessageQueue.addMessage(text);
    }
    public static void showMessage(String text) {
        MessageQueue.addMessage(text);
    }
    public static boolean showOverlay() { return false;
    }
    public static boolean simpleDraw() { return false;
    }
}
