package game12;

import java.util.Vector;

public class Notifier {
    private static final Vector queue = new Vector();
    /** The entries the automatic fight uses, as they arrive. */
    public static final Vector entries = new Vector();
    public static boolean suspended;
    public static short[] primaryIds;
    public static short[] secondaryIds;
    public static Notifier notifier;
    public static int[] targetIds;
    public static boolean queueEnabled;
    public static Vector[] stateQueues;
    public static Object alarm;
    public static boolean muted;
    public static Object current;
    public static int moveDelay;
    public static Object pending;
    public static Object pendingScreen;
    public static boolean refreshPending;
    public static BaseTask currentTask;

    public static void notifyMessage(String message) {
        GameView.showMessage(message);
    }

    public static boolean isPaused() {
        return GameSession.paused;
    }

    /**
     * Stops the local player's walk where it stands (the walk's target becomes its place), when a
     * task reaches its place.
     */
    public static void refresh() {
        Actor me = Actor.getLocalPlayer();
        Actor.moveTo(me.posX, me.posY);
    }

    public static void dismiss() {
        GameView.closeOverlay();
    }

    /** The player's gold. */
    public static int getCount() {
        return Player.gold;
    }

    /** Ends the automatic task that runs now. */
    public static void stop() {
        GameSettings.currentScene = null;
    }

    public static void show(String message) {
        GameView.showMessage(message);
    }

    public static void notify(String message) {
        GameView.showMessage(message);
    }

    public static int pendingCount() {
        return queue.size();
    }

    /** The free slots of the player's bag (freeSlots), as the automatic fight reads them. */
    public static int getCounter() {
        return freeSlots();
    }

    /** Whether the entry list holds that index. */
    public static boolean hasEntry(int index) {
        return index >= 0 && index < entries.size();
    }

    public static Track getEntry(int index) {
        return (Track) entries.elementAt(index);
    }

    public static void showMessage(String message) {
        GameView.showMessage(message);
    }

    /** The parts of text between the separators. */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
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

    /** The item of the local player's objects whose kind has the id, or null. */
    public static Track findItem(int itemId) {
        Actor me = Actor.getLocalPlayer();
        Track[] objects = me == null ? null : me.objectList;
        for (int i = 0; objects != null && i < objects.length; i++) {
            if (objects[i] != null && objects[i].template != null && objects[i].template.itemId == itemId) {
                return objects[i];
            }
        }
        return null;
    }

    public static int getPendingCount() {
        return queue.size();
    }

    public static void names(String message) {
        GameView.showMessage(message);
    }

    /** The local player's unit in the slot, or null. */
    public static Track unitAt(int index) {
        Actor me = Actor.getLocalPlayer();
        Track[] slots = me == null ? null : me.slots;
        return slots != null && index >= 0 && index < slots.length ? slots[index] : null;
    }

    /** How many of the local player's slots hold a unit. */
    public static int countUnits() {
        Actor me = Actor.getLocalPlayer();
        Track[] slots = me == null ? null : me.slots;
        int n = 0;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null) {
                n++;
            }
        }
        return n;
    }


    /** Whether the local player carries an item of the kind. */
    public static boolean isAvailable(int itemId) {
        return findItem(itemId) != null;
    }

    /** Queues an automatic task; the worker starts it once the current one has ended. */
    public static void enqueue(BaseTask task) {
        queue.addElement(task);
    }

    /** Takes the next queued task, or null. */
    public static BaseTask next() {
        if (queue.isEmpty()) {
            return null;
        }
        BaseTask task = (BaseTask) queue.firstElement();
        queue.removeElementAt(0);
        return task;
    }

    /** Drops the queued tasks and ends the current one. */
    public static void halt() {
        queue.removeAllElements();
        stop();
    }

    /** Whether the kind is on the first pick list. */
    public static boolean accepts(UnitType type) {
        return type != null && listed(primaryIds, type.itemId);
    }

    private static boolean listed(short[] ids, int id) {
        for (int i = 0; ids != null && i < ids.length; i++) {
            if (ids[i] == id) {
                return true;
            }
        }
        return false;
    }

    /** How many of the local player's object places are empty. */
    public static int freeSlots() {
        Actor me = Actor.getLocalPlayer();
        Track[] objects = me == null ? null : me.objectList;
        int free = 0;
        for (int i = 0; objects != null && i < objects.length; i++) {
            if (objects[i] == null) {
                free++;
            }
        }
        return free;
    }

    /** Whether the name is on the saved word list the attack passes over (WordListScreen). */
    public static boolean isExcluded(String name) {
        return WordListScreen.containsWord(name);
    }

    /** Whether the id is on the second pick list. */
    public static boolean acceptsId(int itemId) {
        return listed(secondaryIds, itemId);
    }
}
