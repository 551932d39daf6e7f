package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Analytics {
    public static BaseTask activeTask;
    public static boolean alertEnabled;
    public static boolean autoEnabled;
    public static boolean blackout;
    public static SyncVector[] cellQueues;
    public static int configuredCount;
    public static int configuredLimit;
    public static int currentMode;
    public static String currentName;
    public static Object currentTarget;
    public static Object currentTask;
    public static boolean customTextEnabled;
    public static boolean debugEnabled;
    /** The menu's three fixed tasks (cases 1113-1115): the watch on the player's version, the timed step, the walk of the path. */
    public static BaseTask defaultTask = new PathWalker();
    public static int displayStyle;
    public static boolean enabled;
    public static int expectedX;
    public static int expectedY;
    public static long firstLimit;
    public static boolean flagOption;
    public static int fourthValue;
    public static long frameDelay;
    public static int[] itemIds;
    public static int lastDay;
    public static int mode;
    public static SyncVector names = new SyncVector();
    public static int optionIndex;
    public static Object pendingTask;
    public static boolean playerOptionEnabled;
    public static BaseTask preparedTask = new StateUpdater();
    public static int[] primaryEntries;
    public static int primaryThreshold;
    public static int pulseDelay;
    public static int pulseLimit;
    public static boolean queueEnabled;
    public static boolean quietEnabled;
    public static boolean ready;
    public static int resourceMode;
    public static int runCount;
    public static boolean running;
    public static BaseTask runningTask = new TimedStep();
    public static boolean scheduleEnabled;
    public static boolean scheduleFired;
    public static int scheduleHour;
    public static int scheduleMinute;
    public static String scheduleTarget;
    public static long secondLimit;
    public static int[] secondaryEntries;
    public static int secondaryThreshold;
    public static int selectedIndex;
    public static int selectedTier;
    public static BaseTask spriteSheet;
    public static int statsValue;
    public static boolean suppressed;
    public static int thirdValue;
    public static boolean tierSelected;
    public static ServerConnection tracker;
    public static SyncVector[] xs;
    public static SyncVector[] ys;
    public static void addPrimary(int p0) {
        if (indexOf(primaryEntries, p0) < 0) {
            primaryEntries = append(primaryEntries, p0);
        }
    }
    public static void addSecondary(int p0) {
        if (indexOf(secondaryEntries, p0) < 0) {
            secondaryEntries = append(secondaryEntries, p0);
        }
    }
    public static int applyEntry(int p0, short p1) {
        // the entry chosen for a cell; returns the one it replaces
        Object old = cellEntries.put(new Integer(p1), new Integer(p0));
        return old == null ? 0 : ((Integer) old).intValue();
    }
    public static void applyNames() {
        if (names == null) {
            names = new SyncVector();
        }
        if (currentName != null && !names.contains(currentName)) {
            names.addElement(currentName);
        }
    }
    public static void applySlot(Post p0) {
        if (p0 == null || hasSlot(p0.index)) {
            return;
        }
        Slot slot = new Slot();
        slot.index = p0.index;
        slot.weight = p0.weight;
        slots.addElement(slot);
    }
    public static boolean checkKind(boolean p0) {
        return p0 && secondaryEntries != null && secondaryEntries.length > 0;
    }
    public static boolean checkKind(int p0) {
        return indexOf(secondaryEntries, p0) >= 0;
    }
    public static void clearPrimary() {
        primaryEntries = new int[0];
    }
    public static void clearSecondary() {
        secondaryEntries = new int[0];
    }
    /** The day the schedule (GameSettingsForm: scheduleEnabled, hour, minute) last ran: today when its hour and minute have passed already, else -1. */
    public static int computeDay(int p0, int p1) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int nowHour = now.get(java.util.Calendar.HOUR_OF_DAY);
        int nowMinute = now.get(java.util.Calendar.MINUTE);
        return nowHour > p0 || nowHour == p0 && nowMinute >= p1 ? now.get(java.util.Calendar.DAY_OF_MONTH) : -1;
    }
    public static int describeTarget() {
        if (currentTarget instanceof Unit) {
            return ((Unit) currentTarget).entityId;
        }
        return currentTarget instanceof Integer ? ((Integer) currentTarget).intValue() : 0;
    }
    public static void flush() {
        save();
    }
    public static int getBalance() {
        // the stock left: the player's items of the primary kinds
        int n = 0;
        Unit player = Unit.getInstance();
        if (player != null && player.itemSlots != null) {
            for (int i = 0; i < player.itemSlots.length; i++) {
                Post item = player.itemSlots[i];
                if (item != null && item.info != null && indexOf(primaryEntries, item.info.typeId) >= 0) {
                    n += Math.max(1, item.total);
                }
            }
        }
        return n;
    }
    public static String getCustomText() {
        return customText;
    }
    public static int getFreeSpace() {
        int n = 0;
        Unit player = Unit.getInstance();
        if (player != null && player.itemSlots != null) {
            for (int i = 0; i < player.itemSlots.length; i++) {
                if (player.itemSlots[i] == null) {
                    n++;
                }
            }
        }
        return n;
    }
    public static Slot getSlot(int p0) {
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = (Slot) slots.elementAt(i);
            if (slot.index == p0) {
                return slot;
            }
        }
        return null;
    }
    public static boolean hasSlot(int p0) {
        return getSlot(p0) != null;
    }
    public static boolean isAllowed(UnitType p0) {
        return p0 != null && indexOf(primaryEntries, p0.code) >= 0;
    }
    public static boolean isEnabled() {
        return enabled;
    }
    public static boolean isIgnored(String p0) {
        return p0 != null && names != null && names.contains(p0);
    }
    public static boolean isPaused() {
        return suppressed;
    }
    public static int itemCount() {
        int n = 0;
        for (int i = 0; itemIds != null && i < itemIds.length; i++) {
            if (itemIds[i] > 0) {
                n++;
            }
        }
        return n;
    }
    public static void logApplied(String p0) {
        log(p0);
    }
    public static void log(String p0) {
        messages.addElement(p0);
        if (messages.size() > 50) {
            messages.removeElementAt(0);
        }
    }
    public static void markPost(int p0) {
        if (indexOf(markedPosts, p0) < 0) {
            markedPosts = append(markedPosts, p0);
        }
    }
    /** A line for the log (the names list holds the players' names). */
    public static void names(String p0) {
        log(p0);
    }
    public static int pendingCount() {
        return slots.size();
    }
    public static void prepare() {
        if (preparedTask != null) {
            setActiveTask(preparedTask);
        }
    }
    public static int queueLength() {
        return cellQueues == null || GameData2.currentCell >= cellQueues.length || cellQueues[GameData2.currentCell] == null
                ? 0 : cellQueues[GameData2.currentCell].size();
    }
    public static void record(String p0) {
        log(p0);
    }
    public static void refresh() {
        ready = activeTask != null;
    }
    public static void releaseSlot(Post p0) {
        if (p0 != null) {
            slots.removeElement(getSlot(p0.index));
        }
    }
    public static void removePrimary(int p0) {
        primaryEntries = remove(primaryEntries, p0);
    }
    public static void removeSecondary(int p0) {
        secondaryEntries = remove(secondaryEntries, p0);
    }
    public static void saveNames() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; names != null && i < names.size(); i++) {
            if (i > 0) {
                buf.append(',');
            }
            buf.append(names.elementAt(i));
        }
        RMS.writeString(NAMES_KEY, buf.toString());
        RMS.writeInt(MODE_KEY, mode);
    }
    public static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            writeInts(out, primaryEntries);
            writeInts(out, secondaryEntries);
            out.writeInt(primaryThreshold);
            out.writeInt(secondaryThreshold);
            out.writeInt(configuredCount);
            out.writeInt(configuredLimit);
            out.writeInt(currentMode);
            out.writeUTF(customText == null ? "" : customText);
            RMS.writeBytes(SETTINGS_KEY, bytes.toByteArray());
        } catch (IOException e) {
        }
    }
    public static void sendEvent(String p0) {
        log(p0);
        PacketSender.getInstance().sendChat(p0);
    }
    /** Makes the task the running one; the worker steps it until it is done or another takes over. */
    public static void setActiveTask(BaseTask p0) {
        activeTask = p0;
        if (p0 == null) {
            return;
        }
        BaseTask.setDone(false);
        synchronized (Analytics.class) {
            if (worker == null) {
                worker = new Thread(new Runnable() {
                    public void run() {
                        try {
                            BaseTask task;
                            while ((task = activeTask) != null && !BaseTask.shouldAbort()) {
                                if (!BaseTask.isPaused()) {
                                    task.cycle();
                                }
                                SessionManager.sleepFor(BaseTask.stepDelay());
                            }
                        } finally {
                            synchronized (Analytics.class) {
                                worker = null;
                            }
                        }
                    }
                });
                worker.start();
            }
        }
    }
    private static Thread worker;
    public static void setCustomText(String p0) {
        customText = p0;
        customTextEnabled = p0 != null && p0.length() > 0;
    }
    public static void setFlag(boolean p0) {
        flagOption = p0;
    }
    public static void setMode(int p0) {
        currentMode = p0;
    }
    public static void showMessage(String message) {
        GameScreen.showMessage(message);
    }
    public static String[] split(String str, String separatorChars) {
        return GameUtil.split(str, separatorChars);
    }
    public static void tickAnalytics() {
        runCount++;
    }
    public static void track(Object p0) {
        log(String.valueOf(p0));
    }
    public static void track(String p0) {
        log(p0);
    }
    public static void unmarkPost(int p0) {
        markedPosts = remove(markedPosts, p0);
    }

    private static final String SETTINGS_KEY = "analytics";
    private static final String NAMES_KEY = "names";
    private static final String MODE_KEY = "namesMode";
    private static String customText;
    private static int[] markedPosts = new int[0];
    private static final java.util.Hashtable cellEntries = new java.util.Hashtable();
    private static final SyncVector slots = new SyncVector();
    /** The log the tasks write their steps to; the latest fifty lines stay. */
    public static final SyncVector messages = new SyncVector();

    private static int indexOf(int[] list, int value) {
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i] == value) {
                return i;
            }
        }
        return -1;
    }

    private static int[] append(int[] list, int value) {
        int n = list == null ? 0 : list.length;
        int[] out = new int[n + 1];
        if (n > 0) {
            System.arraycopy(list, 0, out, 0, n);
        }
        out[n] = value;
        return out;
    }

    private static int[] remove(int[] list, int value) {
        int i = indexOf(list, value);
        if (i < 0) {
            return list;
        }
        int[] out = new int[list.length - 1];
        System.arraycopy(list, 0, out, 0, i);
        System.arraycopy(list, i + 1, out, i, list.length - i - 1);
        return out;
    }

    private static void writeInts(DataOutputStream out, int[] list) throws IOException {
        int n = list == null ? 0 : list.length;
        out.writeInt(n);
        for (int i = 0; i < n; i++) {
            out.writeInt(list[i]);
        }
    }
}
