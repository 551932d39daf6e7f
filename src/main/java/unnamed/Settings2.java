package unnamed;

import java.util.Vector;

public class Settings2 {
    public Object active;
    public static int amountLimit;
    public static BaseTask2 backgroundTask;
    public static boolean bonusEnabled;
    public static Vector[] buckets;
    public static int countLimit;
    public static int counter;
    public static Settings2 current;
    public static int currentIndex;
    public static Object currentScreen;
    public static Object currentTarget;
    public static boolean customTextEnabled;
    public static int[] defaultIds;
    public static BaseTask2 defaultTask;
    public static int difficulty;
    public static boolean enabled;
    public static int[] enemies;
    public static boolean extendedFlag;
    public static int[] firstList;
    public static Object fixedLevel;
    public static boolean fixedLevelOn;
    public static boolean hideMessages;
    public static Object hintLevel;
    public static boolean hintPending;
    public static Object lastLevel;
    public static int mode;
    public static Object multiplier;
    public static Object primaryLimit;
    public static int repeatCount;
    public static boolean reportEnabled;
    public static BaseTask2 resettableTask;
    public static Object scoreValue;
    public static int[] secondList;
    public static Object secondaryLimit;
    public static Object selection;
    public static Object sizeX;
    public static Object sizeY;
    public static boolean soundEnabled;
    public static Object spriteSheet;
    public static boolean vibrateEnabled;
    public static void addToFirstList(int a0) {}
    public static void addToSecondList(int a0) {}
    public static int availableCount() { return 0; }
    public static void clearFirstList() {}
    public static void clearSecondList() {}
    public static void dropSlot(Message a0) {}
    public static String getCustomText() { return null; }
    public static Message getEntry(int a0) { return null; }
    public static int getHealth() { return 0; }
    public static boolean isOwned(int a0) { return false; }
    public static boolean isPaused() { return false; }
    public static void markTarget(Object a0) {}
    public static Vector names(String a0) { return null; }
    public static void removeFromFirstList(int a0) {}
    public static void removeFromSecondList(int a0) {}
    public static void setCustomText(String a0) {}
    public static void setMode(int a0) {}
    public static void setTask(BaseTask2 a0) {}
    public static void showError(String a0) {}
    public static void showFirstPage() {}
    public static void showNotice(String a0) {}
    public static void showSecondPage() {}
    public static String[] split(String a0, String a1) { return null; }
    public static Object targetInfo() { return null; }
    public static void travelTo(int a0, short a1) {}
    public static void travelTo(short a0, short a1) {}
    public static void unmarkTarget(Object a0) {}
    public static void useSlot(Message a0) {}
}
