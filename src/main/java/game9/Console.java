package game9;

import java.util.Vector;

/**
 * The automatic play's console: the task that runs (currentTask) and the queue after it, the
 * bot's settings and lists, and its status and log lines. startTask starts a thread that steps
 * the running task until it finishes and then takes the next queued one.
 */
public class Console {
    public static Console instance;
    public static int messageTimer;
    public static BaseTask currentTask;
    public static int spawnX;
    public static int spawnY;
    public static Object screen;
    public static int mapIndex;
    public static boolean pendingNotice;
    public static int[] mapIds;
    public static boolean customMode;
    public static BaseTask activeTask;
    public static BaseTask activeAction;
    public static boolean silent;
    public static int settingOne;
    public static int settingTwo;
    public static int settingThree;
    public static int settingFour;
    public static int settingFive;
    public static int settingSix;
    public static BaseTask current;
    public static boolean extraEnabled;
    public static Object activeSession;
    public static long firstDelay;
    public static long secondDelay;
    public static int countA;
    public static int countB;
    public static boolean flagA;
    public static boolean flagB;
    public static int speed;
    public static int score;
    public static boolean autoMode;
    public static int extraValue;
    public static int difficulty;
    public static boolean flagC;
    public static boolean flagD;
    public static int modeIndex;
    public static StartupState fastTask = new StartupState();
    public static ScoreTask slowTask = new ScoreTask();
    public static TargetTracker resetTask = new TargetTracker();
    public static int[] pickedMaps;
    public static int[] mapList;
    public static int displayMode;
    public static int intervalSec;
    public static int goal;
    public static BaseTask activeMode;
    public static boolean showDetails;
    public static boolean busy;
    public static boolean autoAttack;
    public static boolean showWaypoints;
    public static SyncVector[] waypointX;
    public static SyncVector[] waypointY;
    public static int selectedWaypoint;
    public static int extraOne;
    public static int extraTwo;
    public static int extraThree;
    public static Object pendingTarget;
    public static long repeatDelay;
    public static int repeatLimit;
    public static boolean lookupActive;
    public boolean active;

    /** Tasks waiting to run after the current one. */
    private static final SyncVector queue = new SyncVector();
    /** The attacks, tracked maps and names picked in the menus. */
    private static final SyncVector attacks = new SyncVector();
    private static final SyncVector tracked = new SyncVector();
    private static final SyncVector ignored = new SyncVector();
    /** The log lines printed so far. */
    private static final SyncVector log = new SyncVector();
    private static String savedText = "";
    private static String status = "";
    private static Thread runner;

    /** Makes the task the running one and steps it from the console's thread. */
    public static void startTask(BaseTask task) {
        currentTask = task;
        if (task != null) {
            task.finished = false;
        }
        startRunner();
    }

    /** Queues a task to run after the current one. */
    public static void enqueue(BaseTask task) {
        if (task == null) {
            return;
        }
        if (currentTask == null) {
            startTask(task);
        } else {
            queue.addElement(task);
        }
    }

    /** Drops the running task and takes the next queued one. */
    public static void nextTask() {
        BaseTask next = null;
        synchronized (queue) {
            if (queue.size() > 0) {
                next = (BaseTask) queue.elementAt(0);
                queue.removeElementAt(0);
            }
        }
        currentTask = next;
        if (next != null) {
            next.begin();
        }
    }

    /** Ends the running task (done or given up) and goes on with the queue. */
    public static void finishTask(boolean done) {
        if (currentTask != null) {
            currentTask.finish(done);
        }
        nextTask();
    }

    public static void notifyDone() {
        finishTask(true);
    }

    private static synchronized void startRunner() {
        if (runner != null && runner.isAlive()) {
            return;
        }
        runner = new Thread(new Runnable() {
            public void run() {
                while (currentTask != null || activeTask != null || current != null || screen != null) {
                    step(currentTask);
                    step(activeTask);
                    step(current);
                    if (screen instanceof BaseTask) {
                        step((BaseTask) screen);
                    }
                    BaseTask task = currentTask;
                    if (task != null && task.isFinished()) {
                        nextTask();
                    }
                    GameRuntime.sleepFor(speed > 0 ? speed : 100);
                }
            }
        });
        runner.start();
    }

    private static void step(BaseTask task) {
        if (task == null || task.paused || task.isFinished() || BaseTask.shouldPause()) {
            return;
        }
        try {
            task.update();
        } catch (RuntimeException e) {
            print(String.valueOf(e));
        }
    }

    public static int pendingCount() {
        return queue.size();
    }

    public static int activeCount() {
        return (currentTask != null ? 1 : 0) + (activeTask != null ? 1 : 0) + (current != null ? 1 : 0);
    }

    /** Stops where the player stands. */
    public static void holdPosition() {
        Unit unit = Unit.getInstance();
        if (unit != null) {
            Unit.moveTo(unit.posX, unit.posY);
        }
    }

    public static void prepare() {
        BaseTask.prepare();
    }

    public static void refresh() {
        World.refresh();
    }

    /** Forgets the queued tasks. */
    public static void flush() {
        queue.removeAllElements();
    }

    // ---- texts ----

    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int from = 0;
        int at;
        while ((at = text.indexOf(separator, from)) >= 0) {
            parts.addElement(text.substring(from, at));
            from = at + separator.length();
        }
        parts.addElement(text.substring(from));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public static void print(String text) {
        log.addElement(text);
    }

    public static void logEntry(String text) {
        print(text);
    }

    public static void showMessage(String text) {
        print(text);
        MainCanvas.showInfoMessage(text);
    }

    public static void setStatus(String text) {
        status = text;
        print(text);
    }

    public static void names(String text) {
        setStatus(text);
    }

    public static String getSavedText() {
        return savedText;
    }

    public static void setSavedText(String text) {
        savedText = text;
    }

    public static String getVersion() {
        return GameMidlet.instance != null ? GameMidlet.instance.getAppProperty("MIDlet-Version") : null;
    }

    // ---- the player's things ----

    public static int getGold() {
        Unit unit = Unit.getInstance();
        return unit != null ? unit.gold : 0;
    }

    public static int getSupply() {
        return itemCount();
    }

    public static int itemCount() {
        Unit unit = Unit.getInstance();
        int count = 0;
        if (unit != null && unit.items != null) {
            for (int i = 0; i < unit.items.length; i++) {
                if (unit.items[i] != null) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The description of the player's item of the type, or null. */
    public static EntityInfo getItem(int type) {
        return Unit.findItem(type);
    }

    public static boolean hasItem(int type) {
        return getItem(type) != null;
    }

    public static boolean canUse(int type) {
        return hasItem(type) && !busy;
    }

    /** The player may go back to town while it carries anything to bring back. */
    public static boolean canReturn() {
        return itemCount() > 0;
    }

    public static void setDifficulty(int level) {
        difficulty = level;
    }

    // ---- lists picked in the menus ----

    public static void addAttack(Message attack) {
        if (attack != null && !attacks.contains(attack)) {
            attacks.addElement(attack);
        }
    }

    public static void removeAttack(Message attack) {
        attacks.removeElement(attack);
    }

    public static int attackCount() {
        return attacks.size();
    }

    public static void addTracked(int map) {
        Integer key = new Integer(map);
        if (!tracked.contains(key)) {
            tracked.addElement(key);
        }
    }

    public static void removeTracked(int map) {
        tracked.removeElement(new Integer(map));
    }

    public static boolean isIgnored(String name) {
        return name != null && ignored.contains(name);
    }

    public static void addMap(int map) {
        mapList = added(mapList, map);
    }

    public static void removeMap(int map) {
        mapList = removed(mapList, map);
    }

    public static void clearMaps() {
        mapList = new int[0];
    }

    public static void addPickedMap(int map) {
        pickedMaps = added(pickedMaps, map);
    }

    public static void removePickedMap(int map) {
        pickedMaps = removed(pickedMaps, map);
    }

    public static void clearPickedMaps() {
        pickedMaps = new int[0];
    }

    private static int[] added(int[] list, int value) {
        if (list == null) {
            list = new int[0];
        }
        for (int i = 0; i < list.length; i++) {
            if (list[i] == value) {
                return list;
            }
        }
        int[] result = new int[list.length + 1];
        System.arraycopy(list, 0, result, 0, list.length);
        result[list.length] = value;
        return result;
    }

    private static int[] removed(int[] list, int value) {
        if (list == null) {
            return new int[0];
        }
        int count = 0;
        for (int i = 0; i < list.length; i++) {
            if (list[i] != value) {
                count++;
            }
        }
        int[] result = new int[count];
        for (int i = 0, j = 0; i < list.length; i++) {
            if (list[i] != value) {
                result[j++] = list[i];
            }
        }
        return result;
    }

    /** Opens map node {@code node} in the given mode: the player is sent there. */
    public static void open(int mode, int node) {
        mapIndex = node;
        if (TileMap.currentNode != node) {
            TileMap.findPath(node);
        }
    }

    /** Picks an entry of a channel's list. */
    public static void selectEntry(int entry, int channel) {
        selectedWaypoint = entry;
        mapIndex = channel;
    }
}
