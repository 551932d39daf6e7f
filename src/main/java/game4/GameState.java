package game4;

import javax.microedition.lcdui.Image;

/** The game's running state: the task queue, the status line, the pause and idle switches, the settings the forms set. */
public class GameState {
    public static Object activeEntity;
    public static GameTask activeTask;
    public static GameTask agent;
    public static boolean autoMode;
    public static SyncVector[] cellLists;
    public static GameTask current;
    public static GameTask currentTask;
    public static boolean darkMode;
    public static int elapsedTime;
    public static SyncVector entries = new SyncVector();
    public static int entrySource;
    public static int fixedHeight;
    public static int fixedWidth;
    public static int fourthValue;
    public static int frameDelay;
    public static int frameTime;
    public static int height;
    public static int imageMode;
    public static int[] itemCodes;
    public static short[] itemSlots;
    public static boolean lookupActive;
    public static SyncVector[] markerXs;
    public static SyncVector[] markerYs;
    public static boolean markersVisible;
    public static int maxRepeats;
    public static int maxValue;
    public static int minValue;
    public static GameTask mode;
    public static boolean modeEnabled;
    public static long modeStartTime;
    public static int moveDelay;
    public static GameTask nextTask;
    public static boolean option;
    public static boolean optionsEnabled;
    public static int optionsState;
    public static GameScreen panelHost;
    public static int pausedTime;
    public static Object profile;
    public static boolean pendingReset;
    public static boolean primaryMode;
    public static int repeatDelay;
    public static boolean resetPending;
    public static int saveSlot;
    public static int[] scores;
    public static boolean scoresEnabled;
    public static int selectedLevel;
    public static int selectedMarker;
    public static boolean skipLoad;
    public static String sourceName;
    public static int targetX;
    public static int targetY;
    public static int thirdValue;
    public static short[] unitSlots;
    public static boolean useFixedHeight;
    public static boolean useFixedWidth;

    /** Tasks waiting to run after the current one (addTask). */
    private static final SyncVector tasks = new SyncVector();
    /** The status line (setStatus), drawn by drawHeader. */
    private static String status = "";
    /** The player has been idle since the last key (setIdle). */
    private static boolean idle;

    /** Hooks every screen runs when it becomes the active one: the idle time starts over. */
    public static void clearIdle() {
        setIdle(false);
    }

    public static void resetIdleTicks() {
        Unit.idleTicks = 0;
    }

    // ---- the task queue ----

    public static void addTask(GameTask task) {
        if (task != null) {
            tasks.addElement(task);
        }
    }

    /** The next waiting task, taken off the queue, or null. */
    public static GameTask pollTask() {
        if (tasks.size() == 0) {
            return null;
        }
        GameTask task = (GameTask) tasks.elementAt(0);
        tasks.removeElementAt(0);
        return task;
    }

    public static int pendingCount() {
        return tasks.size();
    }

    public static int getQueueSize() {
        return tasks.size();
    }

    public static int getStatus() {
        return tasks.size();
    }

    /** Drops the waiting tasks. */
    public static void cancelActions() {
        tasks.removeAllElements();
    }

    /** The current task and the waiting ones are dropped. */
    public static void resetState() {
        cancelActions();
        current = null;
    }

    /** A stop can take a new order while no task waits. */
    public static boolean isAvailable(int stop) {
        return stop >= 0 && tasks.size() == 0;
    }

    // ---- the player's slots ----

    /** How many of the player's item slots hold an item. */
    public static int getCount() {
        return countSlots(Unit.getLocalPlayer().itemSlots);
    }

    /** How many of the player's blocks hold an item. */
    public static int selectedCount() {
        return countSlots(Unit.getLocalPlayer().blocks);
    }

    private static int countSlots(Post[] slots) {
        int count = 0;
        if (slots != null) {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The player's item slot at the index, or null. */
    public static Post getTarget(int index) {
        Post[] slots = Unit.getLocalPlayer().itemSlots;
        return slots != null && index >= 0 && index < slots.length ? slots[index] : null;
    }

    public static boolean hasTarget(int index) {
        return getTarget(index) != null;
    }

    /** The player's item slot whose item has the id, or null. */
    public static Post findPost(int id) {
        Post[] slots = Unit.getLocalPlayer().itemSlots;
        if (slots != null) {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null && slots[i].data != null && slots[i].data.id == id) {
                    return slots[i];
                }
            }
        }
        return null;
    }

    /** Items of a type that are queued for use. */
    public static boolean isQueued(ItemType type) {
        return type != null && type.queued;
    }

    /** A queue kind is locked while a task waits on it. */
    public static boolean isLocked(int kind) {
        return kind >= 0 && tasks.size() > 0;
    }

    /** How many more times the repeated action may run. */
    public static int getRemaining() {
        return maxRepeats;
    }

    // ---- switches ----

    public static boolean isPaused() {
        return GameEngine.paused;
    }

    public static void setIdle(boolean on) {
        idle = on;
        if (!on) {
            Unit.idleTicks = 0;
        }
    }

    /** The player stops where it stands. */
    public static void stopMovement() {
        GameTask.idle();
    }

    // ---- the status line ----

    public static void setStatus(String text) {
        status = text == null ? "" : text;
    }

    /** Draws the status line centred at x, y. */
    public static void drawHeader(int x, int y, ScaledGraphics g, boolean outlined) {
        if (status.length() == 0) {
            return;
        }
        if (outlined) {
            BitmapFont.bigFont.drawText(g, status, x, y, 1, BitmapFont.outlineFont);
        } else {
            BitmapFont.bigFont.drawText(g, status, x, y, 1);
        }
    }

    /** Asks the board for a fresh state: it is drawn again. */
    public static void refreshState() {
        Board.refresh();
    }

    // ---- the log (switched off in this build: GameEngine.onEvent) ----

    public static void logPacket(byte type, byte[] data) {
        GameEngine.onEvent(String.valueOf(type));
    }

    public static void recordFlag(String text) {
        GameEngine.onEvent(text);
    }

    public static void onItemListed(String name) {
        GameEngine.onEvent(name);
    }

    // ---- commands ----

    /** A command goes to the server as a chat line. */
    public static void sendCommand(String command) {
        PacketSender.getInstance().sendChatMessage(command);
    }

    public static void performAction(String action) {
        sendCommand(action);
    }

    // ---- the names list (StartForm) ----

    /** The names entered become the menu of names. */
    public static void applyEntries() {
        MenuScreen3 menu = MenuScreen3.getInstance();
        menu.names = new String[entries.size()];
        entries.copyInto(menu.names);
        menu.anyEntries = menu.names.length > 0;
    }

    /** Stores the chosen mode, source and names list (StartForm) under the record Strings.entriesRecord names. */
    public static void saveEntries() {
        StringBuffer data = new StringBuffer();
        data.append(primaryMode ? 1 : 0).append(';').append(entrySource).append(';').append(sourceName == null ? "" : sourceName);
        for (int i = 0; i < entries.size(); i++) {
            data.append(';').append((String) entries.elementAt(i));
        }
        RMS.write(Strings.entriesRecord, data.toString());
    }
}
