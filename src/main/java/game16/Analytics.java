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
    public static boolean customActive;
    public static boolean customEnabled;
    public static boolean customTextEnabled;
    public static boolean debugEnabled;
    public static BaseTask defaultTask;
    public static int displayStyle;
    public static boolean enabled;
    public static int expectedX;
    public static int expectedY;
    public static long firstLimit;
    public static int firstValue;
    public static boolean flagOption;
    public static int fourthValue;
    public static long frameDelay;
    public static int[] itemIds;
    public static int lastDay;
    public static int mode;
    public static SyncVector names;
    public static int optionIndex;
    public static Object pendingTask;
    public static boolean playerOptionEnabled;
    public static BaseTask preparedTask;
    public static int presetValue;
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
    public static BaseTask runningTask;
    public static boolean scheduleEnabled;
    public static boolean scheduleFired;
    public static int scheduleHour;
    public static int scheduleMinute;
    public static String scheduleTarget;
    public static long secondLimit;
    public static int secondValue;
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
    public static void addPrimary(int p0) {}
    public static void addSecondary(int p0) {}
    public static int applyEntry(int p0, short p1) { return 0; }
    public static void applyNames() {}
    public static void applySlot(Post p0) {}
    public static boolean checkKind(boolean p0) { return false; }
    public static boolean checkKind(int p0) { return false; }
    public static void clearPrimary() {}
    public static void clearSecondary() {}
    public static int computeDay(int p0, int p1) { return 0; }
    public static int computePreset(int p0, int p1) { return 0; }
    public static int describeTarget() { return 0; }
    public static void flush() {}
    public static int getBalance() { return 0; }
    public static String getCustomText() { return null; }
    public static int getFreeSpace() { return 0; }
    public static Slot getSlot(int p0) { return null; }
    public static boolean hasSlot(int p0) { return false; }
    public static boolean isAllowed(UnitType p0) { return false; }
    public static boolean isEnabled() {
        return enabled;
    }
    public static boolean isIgnored(String p0) { return false; }
    public static boolean isPaused() { return false; }
    public static int itemCount() { return 0; }
    public static void logApplied(String p0) {}
    public static void log(String p0) {}
    public static void markPost(int p0) {}
    public static void names(String p0) {}
    public static int pendingCount() { return 0; }
    public static void prepare() {}
    public static int queueLength() { return 0; }
    public static void record(String p0) {}
    public static void refresh() {}
    public static void releaseSlot(Post p0) {}
    public static void removePrimary(int p0) {}
    public static void removeSecondary(int p0) {}
    public static void saveNames() {}
    public static void save() {}
    public static void sendEvent(String p0) {}
    public static void setActiveTask(BaseTask p0) {
        if (activeTask != null && activeTask != p0) {
            activeTask.setDone(true);
        }
        activeTask = p0;
        if (p0 != null) {
            new Thread(p0).start();
        }
    }
    public static void setCustomText(String p0) {}
    public static void setFlag(boolean p0) {}
    public static void setMode(int p0) {}
    public static void showMessage(String p0) {}
    public static String[] split(String p0, String p1) { return null; }
    public static void tickAnalytics() {}
    public static void track(Object p0) {}
    public static void track(String p0) {}
    public static void unmarkPost(int p0) {}
}
