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
    public static void addPrimary(int id) {
        if (indexOf(primaryEntries, id) < 0) {
            primaryEntries = append(primaryEntries, id);
        }
    }
    public static void addSecondary(int id) {
        if (indexOf(secondaryEntries, id) < 0) {
            secondaryEntries = append(secondaryEntries, id);
        }
    }
    public static int applyEntry(int choice, short cellId) {
        // the entry chosen for a cell; returns the one it replaces
        Object old = cellEntries.put(new Integer(cellId), new Integer(choice));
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
    public static void applySlot(Post post) {
        if (post == null || hasSlot(post.index)) {
            return;
        }
        Slot slot = new Slot();
        slot.index = post.index;
        slot.weight = post.weight;
        slots.addElement(slot);
    }
    public static boolean checkKind(boolean p0) {
        return p0 && secondaryEntries != null && secondaryEntries.length > 0;
    }
    public static boolean checkKind(int id) {
        return indexOf(secondaryEntries, id) >= 0;
    }
    public static void clearPrimary() {
        primaryEntries = new int[0];
    }
    public static void clearSecondary() {
        secondaryEntries = new int[0];
    }
    /** The day the schedule (GameSettingsForm: scheduleEnabled, hour, minute) last ran: today when its hour and minute have passed already, else -1. */
    public static int computeDay(int hour, int minute) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int nowHour = now.get(java.util.Calendar.HOUR_OF_DAY);
        int nowMinute = now.get(java.util.Calendar.MINUTE);
        return nowHour > hour || nowHour == hour && nowMinute >= minute ? now.get(java.util.Calendar.DAY_OF_MONTH) : -1;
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
    public static Slot getSlot(int index) {
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = (Slot) slots.elementAt(i);
            if (slot.index == index) {
                return slot;
            }
        }
        return null;
    }
    public static boolean hasSlot(int index) {
        return getSlot(index) != null;
    }
    public static boolean isAllowed(UnitType type) {
        return type != null && indexOf(primaryEntries, type.code) >= 0;
    }
    public static boolean isEnabled() {
        return enabled;
    }
    public static boolean isIgnored(String name) {
        return name != null && names != null && names.contains(name);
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
    public static void logApplied(String line) {
        log(line);
    }
    public static void log(String line) {
        messages.addElement(line);
        if (messages.size() > 50) {
            messages.removeElementAt(0);
        }
    }
    public static void markPost(int index) {
        if (indexOf(markedPosts, index) < 0) {
            markedPosts = append(markedPosts, index);
        }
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
    public static void record(String line) {
        log(line);
    }
    public static void refresh() {
        ready = activeTask != null;
    }
    public static void releaseSlot(Post post) {
        if (post != null) {
            slots.removeElement(getSlot(post.index));
        }
    }
    public static void removePrimary(int id) {
        primaryEntries = remove(primaryEntries, id);
    }
    public static void removeSecondary(int id) {
        secondaryEntries = remove(secondaryEntries, id);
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
    public static void sendEvent(String text) {
        log(text);
        PacketSender.getInstance().sendChat(text);
    }
    /** Makes the task the running one; the worker steps it until it is done or another takes over. */
    public static void setActiveTask(BaseTask newTask) {
        activeTask = newTask;
        if (newTask == null) {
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
    public static void setCustomText(String text) {
        customText = text;
        customTextEnabled = text != null && text.length() > 0;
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
    public static void track(Object value) {
        log(String.valueOf(value));
    }
    public static void track(String line) {
        log(line);
    }
    public static void unmarkPost(int index) {
        markedPosts = remove(markedPosts, index);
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
