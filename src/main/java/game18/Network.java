package game18;

import java.util.Vector;

public class Network {
    /** at the task's place the player's walk stops where it stands (its place is its walk's end) */
    public static void clearState() {
        Player me = Player.getLocalPlayer();
        Player.moveTo(me.posX, me.posY);
    }
    /** the tasks waiting for the running one to finish */
    public static Vector taskQueue = new Vector();

    /** runs the task now if none runs, else after the ones queued before it */
    public static void enqueue(BaseTask task) {
        if (currentTask == null) {
            currentTask = task;
            task.reset();
        } else {
            taskQueue.addElement(task);
        }
    }

    /** the next queued task starts, if any */
    public static void startNext() {
        currentTask = null;
        if (!taskQueue.isEmpty()) {
            BaseTask next = (BaseTask) taskQueue.elementAt(0);
            taskQueue.removeElementAt(0);
            currentTask = next;
            next.reset();
        }
    }
    /** how many items the local player's bag holds */
    public static int getItemCount() {
        Actor[] bag = Player.getLocalPlayer().inventoryCopy;
        int count = 0;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null) {
                count++;
            }
        }
        return count;
    }
    /** how many bag slots are free */
    public static int getRetries() {
        Actor[] bag = Player.getLocalPlayer().inventoryCopy;
        return bag == null ? 0 : bag.length - getItemCount();
    }
    /** whether the local player's bag holds an item of the category GoToTask hands on (not set aside) */
    public static boolean isAvailable(int category) {
        Actor[] bag = Player.getLocalPlayer().inventoryCopy;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null && !bag[i].visible && bag[i].info != null && bag[i].info.category == category) {
                return true;
            }
        }
        return false;
    }
    public static boolean isBusy() {
        return currentTask != null;
    }
    public static void log(String line) {
        Scheduler.clearLog(line);
    }
    /** the message goes to the game's message queue, shown over the game */
    public static void queueMessage(String msg) {
        MessageQueue.enqueue(msg);
    }
    public static int pendingCount() {
        return taskQueue.size();
    }
    /** the automatic play stops: no task runs and none waits */
    public static void resetConnection() {
        currentTask = null;
        taskQueue.removeAllElements();
        Settings2.current = null;
    }
    public static void showError(String text) {
        MainGameCanvas.showAlert(text);
    }
    public static void showMessage(String text) {
        MainGameCanvas.showAlert(text);
    }
    /** the parts of text between the separators */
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
    public static int current;
    public static BaseTask currentTask;
    public static boolean enabled;
    public static int fifthValue;
    public static int firstValue;
    public static int fourthValue;
    public static Vector[] markerX;
    public static Vector[] markerY;
    public static BaseTask mode;
    public static Object pending;
    public static Sprite pendingSprite;
    public static int posX;
    public static int posY;
    public static int secondValue;
    public static int selectedMarker;
    public static boolean showMarkers;
    public static int sixthValue;
    public static Object socket;
    public static int targetX;
    public static int targetY;
    public static int thirdValue;
    public static int v0;
    public static int v1;
    public static int v2;
    /** the local player's bag item of the type, if any */
    public static Actor lookupActor(int type) {
        Actor[] bag = Player.getLocalPlayer().inventoryCopy;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null && bag[i].info != null && bag[i].info.type == type) {
                return bag[i];
            }
        }
        return null;
    }
    public static int stepDelay;
}
