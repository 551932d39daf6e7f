package game24;

/**
 * The automation settings and notices: thresholds, loot and sell lists, alarm and the running task.
 * (First pass: the fields as callers use them.)
 */
public final class Notifier {
    public static int actionDelay;
    /** the task running now */
    public static BaseTask activeTask;
    public static boolean alarmEnabled;
    public static boolean alarmFired;
    public static int alarmHour;
    public static Object alarmItem;
    public static int alarmMinute;
    public static int attackDelay;
    public static boolean autoChat;
    public static boolean autoMode;
    public static boolean autoPickup;
    public static boolean autoRevive;
    public static boolean autoSell;
    public static int aw;
    public static int ax;
    public static long modeStartTime;
    public static boolean heightOverridden;
    public static boolean widthOverridden;
    public static boolean blocked;
    public static boolean bonusActive;
    public static int bonusLevel;
    /** the bullets flying on each map */
    public static SyncVector[] bullets;
    public static boolean bulletsEnabled;
    public static boolean cheatMode;
    public static int counter;
    public static boolean modeActive;
    public static Coord current;
    public static Object currentMode;
    public static BaseTask currentTask;
    public static int overrideHeight;
    public static int overrideWidth;
    public static long delayValue;
    public static int depth;
    public static int difficulty;
    public static Object e;
    public static boolean enabled;
    public static int[] enemies;
    public static int modeLevel;
    public static int firstSetting;
    public static boolean forced;
    public static int gameName;
    public static int graphicsLevel;
    public static int height;
    public static int hpThreshold;
    public static Notifier instance;
    public static int[] keepList;
    public static int lastDay;
    public static int level;
    public static int life;
    public static int logoutMinutes;
    public static boolean lookupRunning;
    public static PathWalker loopTask = new PathWalker();
    public static int lootMode;
    public static SyncVector[] markerXs;
    public static SyncVector[] markerYs;
    public static int maxRepeats;
    /** the notice shown last */
    public static String message;
    public static int mode;
    public static int mpThreshold;
    public static boolean muted;
    public static int[] numericOptionValues;
    public static boolean numericOptionsFlag;
    public static PositionedItem patrolTask = new PositionedItem();
    public static long pauseValue;
    public static Object pending;
    public static int pendingMessage;
    public static WaitStep questTask = new WaitStep();
    public static int repeatCount;
    public static int retryDelay;
    public static int saveSlot;
    public static int score;
    public static int secondSetting;
    public static int selectedMarker;
    public static int[] sellList;
    public static Object session;
    public static boolean settingsFlag;
    public static int settingsState;
    public static boolean silent;
    public static Object spriteSheet;
    public static int stepDelay;
    /** the route task opened by start (map, zone and target it reports) */
    public static BotTask target;
    public static int targetX;
    public static int targetY;
    public static int width;

    /** Splits the text at each separator (an empty text gives one empty part). */
    public static String[] split(String text, String separator) {
        SyncVector parts = new SyncVector();
        int start = 0;
        int at;
        while ((at = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, at));
            start = at + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (String) parts.elementAt(i);
        }
        return result;
    }

    /** the first record in the player's slots that holds the item given (its card id), or null */
    public static Record findRecord(int itemId) {
        Unit player = Unit.getInstance();
        if (player == null || player.slots == null) {
            return null;
        }
        for (int i = 0; i < player.slots.length; i++) {
            Record record = player.slots[i];
            if (record != null && record.meta != null && record.meta.id == itemId) {
                return record;
            }
        }
        return null;
    }

    /** the number of the player's slots that hold a record */
    public static int countRecords() {
        Unit player = Unit.getInstance();
        int count = 0;
        for (int i = 0; player != null && player.slots != null && i < player.slots.length; i++) {
            if (player.slots[i] != null) {
                count++;
            }
        }
        return count;
    }

    /** the second choice of the marker setting: set by accept, cleared by decline (both hide the markers) */
    public static boolean choiceFlag;

    public static void accept() {
        enabled = false;
        choiceFlag = true;
    }

    public static void decline() {
        enabled = false;
        choiceFlag = false;
    }

    /** a name whose score went out is done: it leaves the list still to look up */
    public static void markDone(String name) {
        HighScores.remove(name);
    }

    /** the day of the month on which the clock last passed hour:minute (the level menu compares it with today's) */
    public static int computeTrigger(int hour, int minute) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int minutes = now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE);
        if (minutes < hour * 60 + minute) {
            now.setTime(new java.util.Date(now.getTime().getTime() - 86400000L));
        }
        return now.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public static void show(String text) {
        DialogQueue.enqueue(text);
    }

    /** puts a line on the message queue */
    public static void post(String text) {
        DialogQueue.enqueue(text);
    }

    /** the tasks waiting to run after the running one */
    public static SyncVector taskQueue = new SyncVector();

    /** runs the task next: it becomes the running one, the one before waits in the queue */
    public static void queueTask(BaseTask task) {
        if (task == null) {
            return;
        }
        if (activeTask != null && !activeTask.done) {
            taskQueue.insertElementAt(activeTask, 0);
        }
        task.markStart();
        activeTask = task;
    }

    /** lets a finished task go: the next one waiting runs */
    public static void refresh() {
        if (activeTask != null && activeTask.done) {
            activeTask = taskQueue.size() > 0 ? (BaseTask) taskQueue.elementAt(0) : null;
            if (activeTask != null) {
                taskQueue.removeElementAt(0);
            }
        }
    }

    /** stops the running task and drops those waiting */
    public static void dismiss() {
        if (activeTask != null) {
            activeTask.finish(false);
        }
        activeTask = null;
        currentTask = null;
        taskQueue.removeAllElements();
    }

    /** drops the tasks waiting and the pending one; the running task goes on */
    public static void cancelActions() {
        taskQueue.removeAllElements();
        pending = null;
    }

    /** how many tasks wait to run */
    public static int activeCount() {
        return taskQueue.size();
    }

    /** whether the game is paused (the monsters stand still then) */
    public static boolean isPaused() {
        return World.paused;
    }

    /** opens the route of the kind to the map: the task (made once) the worker reports on */
    public static void start(int kind, int map) {
        if (target == null) {
            target = new BotTask();
        }
        target.configure(map, TileMap.currentLayer, 0);
        target.actionId = kind;
    }

    /** the player's health, which the tasks compare with their thresholds */
    public static int getHealth() {
        Unit player = Unit.getInstance();
        return player == null ? 0 : player.currentHp;
    }

    /** the player's item of the kind, or null */
    public static Record getUnit(int kind) {
        return findRecord(kind);
    }

    public static boolean hasUnit(int kind) {
        return getUnit(kind) != null;
    }

    /** whether the player holds an item of the kind to use */
    public static boolean canUse(int kind) {
        return getUnit(kind) != null;
    }

    /** how many items the player holds */
    public static int countItems() {
        return countRecords();
    }

    /** whether the item kind stands on the keep list */
    public static boolean isWanted(Card card) {
        return card != null && isWantedType(card.id);
    }

    public static boolean isWantedType(int kind) {
        for (int i = 0; keepList != null && i < keepList.length; i++) {
            if (keepList[i] == kind) {
                return true;
            }
        }
        return false;
    }

    /** how many kinds stand on the keep list */
    public static int wantedCount() {
        return keepList == null ? 0 : keepList.length;
    }

    // ---- the command menu's settings and lists (CommandMenu)

    /** the line the automatic chat sends */
    private static String chatText = "";
    /** the target ids marked on the map (CommandMenu 109/110) */
    public static SyncVector markedTargets = new SyncVector();

    /** starts the task as the running one: the worker (WorkerTask) steps it */
    public static void startTask(BaseTask task) {
        if (task != null) {
            task.markStart();
        }
        activeTask = task;
        Bootstrap.start();
    }

    /** what the running task is, for the status menu */
    public static String statusText() {
        return activeTask == null ? "" : activeTask.toString();
    }

    public static String chatMessage() {
        return chatText;
    }

    public static void setChatMessage(String text) {
        chatText = text == null ? "" : text;
    }

    public static void setMode(int value) {
        mode = value;
    }

    public static void markTarget(int id) {
        Integer key = new Integer(id);
        if (!markedTargets.contains(key)) {
            markedTargets.addElement(key);
        }
    }

    public static void unmarkTarget(int id) {
        markedTargets.removeElement(new Integer(id));
    }

    /** travels from the map node the player stands on (from) to the node given: the route is walked on its own thread */
    public static void switchCharacter(final int node, int from) {
        if (node == from) {
            return;
        }
        new Thread() {
            public void run() {
                TileMap.moveToTarget(node);
            }
        }.start();
    }

    /** uses the item in the player's slot: its slot index goes to the server */
    public static void useItem(Record item) {
        if (item != null) {
            MessageSender.getInstance().sendByteAa(item.slotIndex);
        }
    }

    /** drops the item: it leaves the player's slots */
    public static void dropItem(Record item) {
        Unit player = Unit.getInstance();
        for (int i = 0; item != null && player != null && player.slots != null && i < player.slots.length; i++) {
            if (player.slots[i] == item) {
                player.slots[i] = null;
            }
        }
    }

    public static void addToKeepList(int kind) {
        keepList = added(keepList, kind);
    }

    public static void removeFromKeepList(int kind) {
        keepList = removed(keepList, kind);
    }

    public static void clearKeepList() {
        keepList = new int[0];
    }

    public static void addToSellList(int kind) {
        sellList = added(sellList, kind);
    }

    public static void removeFromSellList(int kind) {
        sellList = removed(sellList, kind);
    }

    public static void clearSellList() {
        sellList = new int[0];
    }

    private static int[] added(int[] list, int kind) {
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i] == kind) {
                return list;
            }
        }
        int n = list == null ? 0 : list.length;
        int[] grown = new int[n + 1];
        if (n > 0) {
            System.arraycopy(list, 0, grown, 0, n);
        }
        grown[n] = kind;
        return grown;
    }

    private static int[] removed(int[] list, int kind) {
        int n = 0;
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i] != kind) {
                n++;
            }
        }
        int[] kept = new int[n];
        for (int i = 0, j = 0; list != null && i < list.length; i++) {
            if (list[i] != kind) {
                kept[j++] = list[i];
            }
        }
        return kept;
    }

    /** whether the bonus (buff) items are used automatically; getCount is the level chosen for them */
    public static boolean isBusy() {
        return bonusActive;
    }

    public static int getCount() {
        return bonusLevel;
    }

    /** at the lowest graphics level units skip their effects and draw their body only */
    public static boolean isSkipping() {
        return graphicsLevel == 0;
    }

    /** above the lowest graphics level units draw their overlays */
    public static boolean overlaysEnabled() {
        return graphicsLevel != 0;
    }
}
