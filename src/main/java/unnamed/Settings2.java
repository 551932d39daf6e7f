package unnamed;

import java.util.Vector;

/**
 * The bot's settings and lists, and the three tasks the game menu starts (the turn task, the
 * bonus waiter and the path walker).
 */
public class Settings2 {
    public static int amountLimit;
    public static BaseTask2 backgroundTask = new BonusWaiter();
    public static boolean bonusEnabled;
    public static Vector[] buckets;
    public static int countLimit;
    public static int counter;
    public static int currentIndex;
    public static Object currentScreen;
    public static Object currentTarget;
    public static boolean customTextEnabled;
    public static int[] defaultIds;
    public static BaseTask2 defaultTask = new PathWalker();
    public static int difficulty;
    public static boolean enabled;
    public static int[] enemies;
    public static boolean extendedFlag;
    public static int[] firstList;
    public static int fixedLevel;
    public static boolean fixedLevelOn;
    public static boolean hideMessages;
    public static int hintLevel;
    public static boolean hintPending;
    public static Object lastLevel;
    public static int mode;
    public static Object multiplier;
    public static Object primaryLimit;
    public static int repeatCount;
    public static boolean reportEnabled;
    public static BaseTask2 resettableTask = new GameTurnTask();
    public static Object scoreValue;
    public static int[] secondList;
    public static Object secondaryLimit;
    public static Object selection;
    public static Object sizeX;
    public static Object sizeY;
    public static boolean soundEnabled;
    public static Object spriteSheet;
    public static boolean vibrateEnabled;
    public static void addToFirstList(int id) {
        firstList = added(firstList, id);
    }
    public static void addToSecondList(int id) {
        secondList = added(secondList, id);
    }
    /** The free slots of the player's bag (Actions.freeSlots), asked before a request. */
    public static int availableCount() {
        return Actions.freeSlots();
    }
    public static void clearFirstList() {
        firstList = new int[0];
    }
    public static void clearSecondList() {
        secondList = new int[0];
    }
    public static void dropSlot(Message message) {}
    /** The text the player typed for the custom text (GameCommands' input panel). */
    public static String customText;
    public static String getCustomText() {
        return customText;
    }
    /** The item of the id among the player's slots, or null. */
    public static Message getEntry(int id) {
        Message[] slots = Mob.getLocalPlayer().slots;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null && slots[i].info != null && slots[i].info.id == id) {
                return slots[i];
            }
        }
        return null;
    }
    /** The player's health (Mob.currentHp2, which the tasks check). */
    public static int getHealth() {
        return Mob.getLocalPlayer().currentHp2;
    }
    /** Whether the player carries an item of the id. */
    public static boolean isOwned(int id) {
        return getEntry(id) != null;
    }
    public static boolean isPaused() {
        return AppLauncher.paused;
    }
    public static void markTarget(Object target) {}
    public static void removeFromFirstList(int id) {
        firstList = removed(firstList, id);
    }
    public static void removeFromSecondList(int id) {
        secondList = removed(secondList, id);
    }
    public static void setCustomText(String text) {
        customText = text;
    }
    /** The mode chosen in the menu (GameCommands shows and acts on it). */
    public static void setMode(int value) {
        mode = value;
    }
    /** Makes the task the current one and lets the worker start it. */
    public static void setTask(BaseTask2 task) {
        BaseTask2.currentTask = task;
        AppLauncher.checkState();
    }
    public static void showError(String text) {
        GameCanvas.showWarning(text);
    }
    public static void showFirstPage() {}
    public static void showNotice(String text) {
        GameCanvas.showNotice(text);
    }
    public static void showSecondPage() {}
    /** The running task's line (its toString), or nothing, for the info menu's entry. */
    public static Object targetInfo() {
        return BaseTask2.currentTask == null ? "" : BaseTask2.currentTask.toString();
    }
    /** Starts the task that walks to the map (from the one the player is on). */
    public static void travelTo(int map, int from) {
        StageScreen task = new StageScreen();
        task.setStage(map);
        setTask(task);
    }
    public static void unmarkTarget(Object target) {}
    /** The item of the chosen slot is used: the slot's use packet (GameSender.sendByteO), as Bravo and GameStateHandler use items. */
    public static void useSlot(Message message) {
        GameSender.getInstance().sendByteO(message.priority);
    }

    private static int[] added(int[] list, int id) {
        if (list == null) {
            list = new int[0];
        }
        for (int i = 0; i < list.length; i++) {
            if (list[i] == id) {
                return list;
            }
        }
        int[] grown = new int[list.length + 1];
        System.arraycopy(list, 0, grown, 0, list.length);
        grown[list.length] = id;
        return grown;
    }

    private static int[] removed(int[] list, int id) {
        if (list == null) {
            return new int[0];
        }
        for (int i = 0; i < list.length; i++) {
            if (list[i] == id) {
                int[] shrunk = new int[list.length - 1];
                System.arraycopy(list, 0, shrunk, 0, i);
                System.arraycopy(list, i + 1, shrunk, i, list.length - i - 1);
                return shrunk;
            }
        }
        return list;
    }
}
