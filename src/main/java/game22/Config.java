package game22;

public class Config {
    public static ActiveSettings activeSettings;
    public static int alarmHour;
    public static int alarmMinute;
    public static boolean autoFollow;
    public static boolean autoSave;
    public static int bonusSetting;
    public static BaseTask codeMode;
    public static Object current;
    public static BaseTask currentTask;
    public static boolean customFlag;
    public static int[] defaultIds;
    public static boolean enabled;
    public static int firstBonus;
    public static int firstValue;
    public static boolean flag;
    public static boolean forceStart;
    public static int frameDelay;
    public static int heightValue;
    public static boolean hintsEnabled;
    public static short[] ids;
    public static int imageMode;
    public static int lastDay;
    public static int limitSetting;
    public static boolean manualMode;
    public static java.util.Vector[] markerX;
    public static java.util.Vector[] markerY;
    public static boolean markersVisible;
    public static Object pending;
    public static boolean plainBackground;
    public static short[] primaryIds = new short[0];
    public static Object queuedTask;
    public static java.util.Vector[] queues;
    public static int rateSetting;
    public static boolean refreshRequested;
    public static boolean remoteEnabled;
    public static boolean resetPending;
    public static int savedCode;
    public static boolean scheduleArmed;
    public static Object scheduleData;
    public static boolean scheduleEnabled;
    public static BaseTask screen;
    public static int secondBonus;
    public static int secondValue;
    public static short[] secondaryIds = new short[0];
    public static int selectedMarker;
    public static Object sessionToken;
    public static int settingsState;
    public static boolean showLabels;
    public static int speedSetting;
    public static Object spriteSheet;
    public static int storedIndex;
    public static int targetX;
    public static int targetY;
    public static int thirdBonus;
    public static javax.microedition.io.StreamConnection titleScreen;
    public static boolean toolset;
    public static int[] values;
    public static int width;
    public static int widthSetting;
    /** SettingsForm6's third and fourth modes: they do nothing, no setting of the game is kept for them */
    public static void applyOption1() {}
    public static void applyOption2() {}
    /** the place is reached (SyncTask): the navigation task works the route there and becomes the running task */
    public static void assign(int index, int node) {
        NavigationTask task = new NavigationTask();
        task.setRoute(index, node, AssetTable.fadeLevel);
        task.targetId = node;
        submit(task);
    }
    /** the player carries an item of the id */
    public static boolean canUse(int id) {
        return findSlot(id) != null;
    }
    /** the carried item of the id */
    static Message findSlot(int id) {
        Message[] slots = Player.getLocalPlayer().itemSlots;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null && slots[i].info != null && (slots[i].info.id == id || slots[i].info.typeId == id)) {
                return slots[i];
            }
        }
        return null;
    }
    /** the day of the month on which the clock last passed hour:minute (SlotMenu compares it with today's) */
    public static int computeDay(int hour, int minute) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int minutes = now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE);
        if (minutes < hour * 60 + minute) {
            now.setTime(new java.util.Date(now.getTime().getTime() - 86400000L));
        }
        return now.get(java.util.Calendar.DAY_OF_MONTH);
    }
    /** 1 while the connection to the server is up, else 0 */
    public static int connectionState() {
        NetworkClient client = NetworkClient.getInstance();
        return client != null && client.isConnected() ? 1 : 0;
    }
    /** the items the player carries */
    public static int count() {
        Message[] slots = Player.getLocalPlayer().itemSlots;
        int n = 0;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null) {
                n++;
            }
        }
        return n;
    }
    /** the items the player still carries */
    public static int getActiveCount() {
        return count();
    }
    public static int getCount() {
        return count();
    }
    /** the player's health left */
    public static int getEnergy() {
        return Player.getLocalPlayer().currentHealth;
    }
    /** the carried item of the id, under the code the server knows it by (its id), or null */
    public static ItemEntry getItem(int id) {
        Message slot = findSlot(id);
        if (slot == null) {
            return null;
        }
        ItemEntry entry = new ItemEntry();
        entry.itemCode = String.valueOf(slot.parentId);
        return entry;
    }
    public static int getItemCount() {
        return count();
    }
    /** the local player's item slot given, or null */
    public static Message getSlot(int index) {
        Message[] slots = Player.getLocalPlayer().itemSlots;
        return slots != null && index >= 0 && index < slots.length ? slots[index] : null;
    }
    /** the player's free item slots */
    public static int getValue() {
        Message[] slots = Player.getLocalPlayer().itemSlots;
        return (slots == null ? 0 : slots.length) - count();
    }
    public static boolean hasItem(int id) {
        return canUse(id);
    }
    /** the bag has room left for what the rest brings */
    public static boolean hasSaved() { return getValue() > 0; }
    /** the saved setting that holds the enemies' frames still (Player.isFrozen) */
    public static boolean isEnabled() { return Player.isFrozen; }
    public static boolean isSlotFilled(int index) { return getSlot(index) != null; }
    public static boolean isTypeWanted(int typeId) { return contains(secondaryIds, typeId); }
    private static boolean contains(short[] list, int id) {
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i] == id) return true;
        }
        return false;
    }
    public static boolean isValid(String key) {
        // The licence server is never reached, so no key is accepted.
        return false;
    }
    /** a kind is wanted when its id stands in the saved list of wanted ids */
    public static boolean isWanted(UnitType type) { return type != null && contains(primaryIds, type.id); }
    /** a task's status line: to the game's message queue */
    public static void logLine(String text) { Navigator.logLine(text); }
    /** each packet read from the server (Packet): the session was active now */
    public static void onPacket(byte type, byte[] data) {
        NetworkClient.getInstance().lastActivity = System.currentTimeMillis();
    }
    /** back to the tool menu */
    public static void openMenu() { SpriteTable.showToolMenu(); }
    /** room for one more item: the free item slots */
    public static int pickLevel() { return getValue(); }
    /** ends the running task and forgets the session */
    public static void resetSession() { currentTask = null; sessionToken = null; }
    /**
     * the player rests: the running task waits as AutoWalker's pending task (it takes it back when it ends)
     * while the walker goes to the resting place SettingsForm6 keeps; the walker there goes on resting
     */
    public static void rest() {
        if (currentTask instanceof AutoWalker) {
            return;
        }
        AutoWalker walker = new AutoWalker();
        walker.prepare();
        AutoWalker.pendingTask = currentTask;
        submit(walker);
    }
    /** the start-up's idle report: shown as a message */
    public static void runAction(String text) {
        showMessage(text);
    }
    public static void setAutoMode(boolean on) { manualMode = !on; }
    /** the fire key: shows the tool menu, or closes it */
    public static void showMenu(boolean visible) {
        if (visible) {
            SpriteTable.showToolMenu();
        } else {
            GameCanvas.activePopup = null;
        }
    }
    public static void showMessage(String text) { GameCanvas.showInfo(text); }
    public static void showNotice(String text) { GameCanvas.showNotice(text); }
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
    public static void submit(BaseTask task) {
        currentTask = task;
    }
    /** the settings line the task reports */
    public static String toDisplayString() {
        return SettingsForm2.toDisplayString();
    }
    /**
     * At the task's place the player's walk stops where it stands (its place is its walk's end).
     */
    public static void update() {
        Player me = Player.getLocalPlayer();
        Player.walkTo(me.posX, me.posY);
    }
}
