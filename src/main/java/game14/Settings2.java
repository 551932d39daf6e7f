package game14;

import java.util.Calendar;
import java.util.Vector;

/**
 * The settings holder of the automatic play: the values the settings forms edit, the current task
 * and controller, and the helpers the tasks share (messages, splitting, counts of the player's bag).
 */
public class Settings2 {

    // the task that runs and the controller that chose it (callers name the task several ways)
    public static Task currentTask;
    public static Task currentController;
    public static boolean forceBot;
    public static boolean verbose;
    public static boolean skipRender;
    public static boolean skipTracking;
    public static boolean showHints;

    // the values of the settings forms
    public static boolean enabled;
    public static boolean stopped;
    public static int firstValue;
    public static int secondValue;
    public static int thirdValue;
    public static int fourthValue;
    public static int computed;
    public static int host;
    public static int port;
    public static int timeout;
    public static int retry;
    public static int delay;
    public static int flag;
    public static int level;
    public static int rate;
    public static int volume;
    public static int ex;
    public static int ey;
    public static int dirty;
    public static int state;
    public static int displayMode;
    public static int sourceMode;
    public static boolean presetMode;
    public static String customText;
    public static Vector names = new Vector();
    public static boolean soundOn;
    public static boolean optionOn;
    public static boolean optionEnabled;
    public static boolean toggleOn;
    public static boolean blankScreen;
    public static boolean warned;
    public static long frameDelay;
    public static long stepDelay;
    public static int[] values;
    public static short[] itemIds;
    public static short[] slotsA = new short[0];
    public static short[] slotsB = new short[0];
    public static int[] globalIds;
    public static boolean globalActive;
    public static int globalValue;
    public static Object screen;
    public static Object spriteSheet;
    /** The automatic play that runs over the connection; it stops when the connection closes. */
    public static WorkerTask2 session;
    public static int targetX;
    public static int targetY;

    // the clock
    public static boolean clockEnabled;
    public static boolean alarmActive;
    public static int alarmHour;
    public static int alarmMinute;
    public static Object alarmData;
    public static int storedHour;

    // markers and queues per map
    public static boolean markersVisible;
    public static int selectedMarker;
    public static Vector[] markerX;
    public static Vector[] markerY;
    public static boolean queueEnabled;
    public static Vector[] mapQueues;

    /** The tasks waiting for their turn. */
    private static Vector queued = new Vector();

    /** A status line for the player. */
    public static void showMessage(String text) {
        if (text != null) {
            MessageQueue.enqueue(text);
        }
    }

    public static void names(String text) {
        showMessage(text);
    }

    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int at;
        while ((at = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, at));
            start = at + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }

    public static String[] splitString(String text, String separator) {
        return split(text, separator);
    }

    /** The task becomes current; the one before waits for its turn. */
    public static void addTask(Task task) {
        if (currentTask != null && !currentTask.finished) {
            queued.addElement(currentTask);
        }
        task.reset();
        currentTask = task;
    }

    /** The current task is over: the next waiting one goes on. */
    public static void advance() {
        if (queued.size() > 0) {
            currentTask = (Task) queued.elementAt(queued.size() - 1);
            queued.removeElementAt(queued.size() - 1);
        } else {
            currentTask = null;
        }
    }

    public static int pendingCount() {
        return queued.size();
    }

    public static void reset() {
        queued.removeAllElements();
        Task.flushTasks();
    }

    public static void resetState() {
        reset();
        currentTask = null;
    }

    public static void stopAuto() {
        reset();
        currentTask = null;
        currentController = null;
        forceBot = false;
    }

    public static void setAutoMode(boolean on) {
        forceBot = on;
        if (!on) {
            currentTask = null;
        } else if (currentTask == null) {
            currentTask = currentController;
        }
        RuntimeState.stepLoop();
    }

    public static boolean isPaused() {
        return Task.paused;
    }

    public static int getState() {
        return World.running ? 1 : 0;
    }

    /** The player's money; the tasks stop buying when there is none. */
    public static int getFunds() {
        Unit unit = Unit.getInstance();
        return unit == null ? 0 : unit.gold;
    }

    public static int getBalance() {
        return getFunds();
    }

    /** Free places in the player's bag. */
    public static int remaining() {
        Unit unit = Unit.getInstance();
        if (unit == null || unit.items == null) {
            return 0;
        }
        int free = 0;
        for (int i = 0; i < unit.items.length; i++) {
            if (unit.items[i] == null) {
                free++;
            }
        }
        return free;
    }

    /** Items in the player's bag. */
    public static int getCount() {
        Unit unit = Unit.getInstance();
        if (unit == null || unit.items == null) {
            return 0;
        }
        return unit.items.length - remaining();
    }

    public static boolean hasItem(int id) {
        return findItem(id) != null;
    }

    /** Whether the item kind is on the chosen list. */
    public static boolean accepts(Item2 item) {
        if (item == null || itemIds == null) {
            return false;
        }
        for (int i = 0; i < itemIds.length; i++) {
            if (itemIds[i] == item.id) {
                return true;
            }
        }
        return false;
    }

    /** The player's bag item of the kind (its def id), or null. */
    public static Unit2 findItem(int id) {
        Unit unit = Unit.getInstance();
        if (unit == null || unit.items == null) {
            return null;
        }
        for (int i = 0; i < unit.items.length; i++) {
            if (unit.items[i] != null && unit.items[i].def != null && unit.items[i].def.id == id) {
                return unit.items[i];
            }
        }
        return null;
    }

    /** Whether the bag slot holds an item. */
    public static boolean hasSlot(int slot) {
        return getSlot(slot) != null;
    }

    public static Unit2 getSlot(int slot) {
        Unit unit = Unit.getInstance();
        if (unit == null || unit.items == null || slot < 0 || slot >= unit.items.length) {
            return null;
        }
        return unit.items[slot];
    }

    /** The day the clock last fired: today where the time has passed already, else none. */
    public static int computeSlot(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        int h = now.get(Calendar.HOUR_OF_DAY);
        int m = now.get(Calendar.MINUTE);
        if (h > hour || h == hour && m >= minute) {
            return now.get(Calendar.DAY_OF_MONTH);
        }
        return -1;
    }

    public static int computeResult(int hour, int minute) {
        return computeSlot(hour, minute);
    }

    /** The name of the store the source settings go to; a hidden text, so no value. */
    private static String sourceStoreKey;

    public static void saveSettings() {
        StringBuffer sb = new StringBuffer();
        sb.append(sourceMode).append(';').append(presetMode ? 1 : 0).append(';')
                .append(customText == null ? "" : customText);
        for (int i = 0; i < names.size(); i++) {
            sb.append(';').append((String) names.elementAt(i));
        }
        RMS.writeString(sourceStoreKey, sb.toString());
    }

    public static void applySettings() {
        Task.refresh();
    }

    public static void applySecondChoice() {
        sourceMode = 1;
        applySettings();
    }

    public static void applyThirdChoice() {
        sourceMode = 2;
        applySettings();
    }

    /** A named action of the idle timer: it runs as the current task's step. */
    public static void runAction(String key) {
        if (currentTask != null) {
            currentTask.runStep();
        }
    }

    /** Each packet that arrives: the time of the last one is kept for the watchdog. */
    public static long lastPacketTime;
    public static byte lastPacketType;

    public static void onPacket(byte type, byte[] data) {
        lastPacketType = type;
        lastPacketTime = System.currentTimeMillis();
    }

    /** Names on the chosen list (SourceForm) are left alone. */
    public static boolean isIgnored(String name) {
        return name != null && names.contains(name);
    }

    /** Item codes on the chosen list. */
    public static boolean isAllowed(int code) {
        if (itemIds == null) {
            return false;
        }
        for (int i = 0; i < itemIds.length; i++) {
            if (itemIds[i] == code) {
                return true;
            }
        }
        return false;
    }
}
