package game13;

public class Config {
    /** The parts of the text between the separators. */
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

    /** Starts the automatic task; the one running before stops. */
    public static void startTask(Task2 task) {
        Task2 before = Task2.current;
        if (before != null && before != task) {
            before.finish(false);
        }
        task.start();
    }

    /** The item in the player's slots whose kind has the id, or null. */
    public static Message findById(int id) {
        Message[] slots = Unit.getInstance().slots;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null && slots[i].info != null && slots[i].info.id == id) {
                return slots[i];
            }
        }
        return null;
    }

    /** How many of the player's slots are empty. */
    public static int freeSlotCount() {
        Message[] slots = Unit.getInstance().slots;
        int free = 0;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] == null) {
                free++;
            }
        }
        return free;
    }

    public static void names(String text) {
        MessageQueue.show(text);
    }

    public static void showLine(String text) {
        MessageQueue.show(text);
    }

    public static void showMessage(String text) {
        MessageQueue.show(text);
    }

    /** The lists it holds, made once. */
    public static java.util.Vector names = new java.util.Vector();

    public static Object activeDialog;
    public static RuntimeFlags cachedSettings;
    public static Task2 codeMode;
    public static int count;
    public static Object current;
    public static Task2 currentSelection;
    public static int dirtyFlag;
    public static int edLimit;
    public static int eeLimit;
    public static int efLimit;
    public static boolean eventActive;
    public static Object eventData;
    public static int eventDay;
    public static boolean eventEnabled;
    public static int eventHour;
    public static int eventMinute;
    public static boolean flagOn;
    public static int frameDelay;
    public static MenuScreen3 mainScreen;
    public static int marker;
    public static Object pendingTask;
    public static boolean rangeActive;
    public static int rangeCount;
    public static boolean rangeEnabled;
    public static int rangeEntry;
    public static int rangeMax;
    public static int rangeMin;
    public static int rangeStart;
    public static boolean resetPending;
    public static int resourceMode;
    public static boolean simpleMode;
    public static int sourceMode;
    public static String sourceName;
    public static int speed;
    public static Object target;
    public static int targetX;
    public static int targetY;
    public static int x;
    public static int y;
    public static int z;
    /** A source taken from the player (mode 0) heads the list of names */
    public static void apply() {
        if (sourceMode == 0 && sourceName != null && !names.contains(sourceName)) {
            names.insertElementAt(sourceName, 0);
        }
    }
    /** Ends the automatic task that runs now. */
    public static void close() {
        Task2 running = Task2.current;
        if (running != null) {
            running.finish(false);
        }
    }
    /** The range's start reckoned as the event's: the day it is taken as last passed (as eventDayFor). */
    public static int computeEntry(int atHour, int atMinute) {
        return eventDayFor(atHour, atMinute);
    }
    /** How many items the player holds in its slots. */
    public static int countEntries() {
        Message[] slots = Unit.getInstance().slots;
        int n = 0;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null) {
                n++;
            }
        }
        return n;
    }
    /**
     * The day the event counts as last run when it is armed: today where hour:minute has already passed (so it
     * first runs tomorrow), else none (-1, so it runs today at that time); the level menu compares it with today.
     */
    public static int eventDayFor(int atHour, int atMinute) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        int hour = cal.get(java.util.Calendar.HOUR_OF_DAY);
        int minute = cal.get(java.util.Calendar.MINUTE);
        return hour > atHour || (hour == atHour && minute >= atMinute) ? cal.get(java.util.Calendar.DATE) : -1;
    }
    /** The player's coins. */
    public static int getGold() {
        return Unit.coins;
    }
    /** Whether the kind stands on the menu's second list (AutoPlay.sellIds): the pickup goes for it too. */
    public static boolean hasCategory(byte id) {
        for (int i = 0; AutoPlay.sellIds != null && i < AutoPlay.sellIds.length; i++) {
            if (AutoPlay.sellIds[i] == id) {
                return true;
            }
        }
        return false;
    }
    /** Whether the item's kind stands on the kept list the menu fills (AutoPlay.keepIds): the pickup goes for it. */
    public static boolean isAllowed(Skill skill) {
        for (int i = 0; skill != null && AutoPlay.keepIds != null && i < AutoPlay.keepIds.length; i++) {
            if (AutoPlay.keepIds[i] == skill.id) {
                return true;
            }
        }
        return false;
    }
    /** Whether the player holds an item of the kind. */
    public static boolean isAvailable(int id) {
        return findById(id) != null;
    }
    /** Whether the name is on the saved name list the pickup passes over (BookmarkList). */
    public static boolean isNameIgnored(String name) {
        return BookmarkList.contains(name);
    }
    /** How many places are still free in the player's slots: the repeated requests go on while there are. */
    public static int pendingCount() {
        return freeSlotCount();
    }
    /**
     * At the task's place the player's walk stops where it stands: its own place is sent as its position.
     */
    public static void resetAction() {
        Unit me = Unit.getInstance();
        PacketSender.getInstance().setTile(me.posX, me.posY);
    }
    /** The timed switch and its reset stop the automatic task and empty its queued targets. */
    public static void resetUi() {
        AutoPlay.setTask(null);
        Task2.clearSelection();
    }
    /** The store the source settings are saved under (its name is one of the hidden strings). */
    private static String storageKey;
    /** Writes the source settings (flag, mode, name, the listed names), one per line. */
    public static void save() {
        StringBuilder sb = new StringBuilder();
        sb.append(flagOn).append('\n').append(sourceMode).append('\n');
        sb.append(sourceName == null ? "" : sourceName);
        for (int i = 0; i < names.size(); i++) {
            sb.append('\n').append((String) names.elementAt(i));
        }
        RMS.saveString(storageKey, sb.toString());
    }
    /** Reads back what save wrote; nothing changes where no record is saved. */
    public static void load() {
        String saved = RMS.loadString(storageKey);
        if (saved == null) {
            return;
        }
        String[] f = split(saved, "\n");
        if (f.length < 3) {
            return;
        }
        flagOn = f[0].equals("true");
        try {
            sourceMode = Integer.parseInt(f[1]);
        } catch (NumberFormatException e) {
        }
        sourceName = f[2].length() == 0 ? null : f[2];
        names.removeAllElements();
        for (int i = 3; i < f.length; i++) {
            names.addElement(f[i]);
        }
    }
    /** Sends the command as a chat line. */
    public static void sendCommand(String text) {
        PacketSender.getInstance().sendChat(text);
    }
    /** The fire key's switch: while on, the run's worker is started when the run goes on (Session.updateState). */
    public static void setEnabled(boolean enabled) {
        autoMode = enabled;
    }
    public static boolean autoMode;
}
