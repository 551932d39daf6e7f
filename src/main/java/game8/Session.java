package game8;

/** The automatic play session: its queued tasks, options and the player-facing status line. */
public class Session {
    private static final SyncVector tasks = new SyncVector();

    public static boolean optionOn;
    /** Shows a status line (the callers' other name for showMessage). */
    public static void names(String text) {
        showMessage(text);
    }
    public static boolean alarmSet;
    public static boolean alarmFired;
    public static int alarmHour;
    public static int alarmMinute;
    public static Object alarm;
    public static int lastHour;
    public static BaseHandler activeTask;
    public static javax.microedition.io.StreamConnection current;
    /** The running task reached its destination: it ends and the next queued task may start. */
    public static void onArrived() {
        activeTask = null;
    }
    public static void showMessage(String text) {
        DialogManager.addMessage(text);
    }
    /** Stops the running task and drops the queued ones. */
    public static void stopAuto() {
        activeTask = null;
        tasks.removeAllElements();
    }
    public static int getHealth() {
        Creature player = Creature.getInstance();
        return player == null ? 0 : player.hp;
    }
    public static Object pending;
    public static int firstValue;
    public static int secondValue;
    public static int thirdValue;
    public static int fourthValue;
    public static int fifthValue;
    public static int sixthValue;
    public static int optionOne;
    public static int optionTwo;
    public static int optionThree;
    public static boolean paused;
    public static boolean resetRequested;
    /** Whether an item of this kind is wanted by the player. */
    public static boolean canTake(Item3 item) {
        return item != null && isWanted(item.typeId);
    }
    public static int getRank() {
        Creature player = Creature.getInstance();
        return player == null ? 0 : player.rank;
    }
    public static void reset() {
        stopAuto();
        pending = null;
        paused = false;
    }
    /** Splits the text at each occurrence of the separator. */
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
        parts.copyInto(result);
        return result;
    }
    /** Number of the player's unit slots still holding a unit. */
    public static int getRemaining() {
        return getUnitCount();
    }
    public static boolean hasSlot(int slot) {
        return getSlot(slot) != null;
    }
    public static Reminder getSlot(int slot) {
        Creature player = Creature.getInstance();
        if (player == null || player.units == null || slot < 0 || slot >= player.units.length) {
            return null;
        }
        return player.units[slot];
    }
    public static int[] watchIds;
    public static boolean simpleMode;
    public static int graphicsMode;
    public static int frameDelay;
    /**
     * The fire key's switch of the forced start: SessionManager.update starts the worker while it is
     * on (Session.forceStart, which nothing else sets).
     */
    public static void openMenu(boolean on) {
        forceStart = on;
    }
    public static boolean targetingEnabled;
    public static SyncVector[] mapLists;
    public static boolean enabled;
    public static SyncVector[] xs;
    public static SyncVector[] ys;
    public static int selectedIndex;
    public static Reminder findReminder(int id) {
        Creature player = Creature.getInstance();
        if (player == null || player.reminders == null) {
            return null;
        }
        for (int i = 0; i < player.reminders.length; i++) {
            if (player.reminders[i] != null && player.reminders[i].id == id) {
                return player.reminders[i];
            }
        }
        return null;
    }
    public static int homeX;
    public static int homeY;
    /** Runs one step of the active task, starting the next queued one when none runs. */
    public static void update() {
        if (paused) {
            return;
        }
        if (activeTask == null && tasks.size() > 0) {
            activeTask = (BaseHandler) tasks.elementAt(0);
            tasks.removeElementAt(0);
            activeTask.reset();
        }
        BaseHandler task = activeTask;
        if (task != null) {
            task.update();
        }
    }
    public static int reminderCount() {
        Creature player = Creature.getInstance();
        if (player == null || player.reminders == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < player.reminders.length; i++) {
            if (player.reminders[i] != null) {
                count++;
            }
        }
        return count;
    }
    public static boolean isWanted(int id) {
        if (watchIds == null) {
            return false;
        }
        for (int i = 0; i < watchIds.length; i++) {
            if (watchIds[i] == id) {
                return true;
            }
        }
        return false;
    }
    public static void addTask(BaseHandler task) {
        tasks.addElement(task);
    }
    public static short[] chunkIds;
    public static short[] blockIds;
    public static boolean forceStart;
    public static int getUnitCount() {
        Creature player = Creature.getInstance();
        if (player == null || player.units == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < player.units.length; i++) {
            if (player.units[i] != null) {
                count++;
            }
        }
        return count;
    }
    public static int pendingCount() {
        return tasks.size() + (activeTask != null ? 1 : 0);
    }
    /** Minute of the day for the given hour and minute. */
    public static int computeTarget(int hour, int minute) {
        return hour * 60 + minute;
    }
    /** The running task takes the phase to play (the playback task reports it as its targetPhase). */
    public static void startSession(int mode, int phase) {
        if (activeTask != null) {
            activeTask.targetPhase = phase;
        }
    }
    public static boolean isIgnored(String name) {
        return FriendList.contains(name);
    }
    public static boolean isEnabledFor(int kind) {
        return enabled && isWanted(kind);
    }
}
