package game4;

import javax.microedition.lcdui.Image;

public class GameState {
    public static Object activeEntity;
    public static GameTask activeTask;
    public static GameTask agent;
    public static boolean autoMode;
    public static boolean cF;
    public static SyncVector[] cellLists;
    public static GameTask current;
    public static GameTask currentTask;
    public static boolean darkMode;
    public static int elapsedTime;
    public static SyncVector entries;
    public static int entrySource;
    public static int firstValue;
    public static int fixedHeight;
    public static int fixedWidth;
    public static int fourthValue;
    public static int frameDelay;
    public static int frameTime;
    public static int height;
    public static int imageMode;
    public static int[] itemCodes;
    public static short[] itemSlots;
    public static boolean lookupActive;
    public static SyncVector[] markerXs;
    public static SyncVector[] markerYs;
    public static boolean markersVisible;
    public static int maxRepeats;
    public static int maxValue;
    public static int minValue;
    public static GameTask mode;
    public static boolean modeEnabled;
    public static long modeStartTime;
    public static int moveDelay;
    public static GameTask nextTask;
    public static boolean option;
    public static boolean optionsEnabled;
    public static int optionsState;
    public static GameScreen panelHost;
    public static int pausedTime;
    public static boolean pendingReset;
    public static boolean primaryMode;
    public static Object profile;
    public static boolean rangeActive;
    public static boolean rangeEnabled;
    public static int rangeLimit;
    public static int repeatDelay;
    public static boolean resetPending;
    public static int saveSlot;
    public static int[] scores;
    public static boolean scoresEnabled;
    public static int secondValue;
    public static int selectedLevel;
    public static int selectedMarker;
    public static boolean skipLoad;
    public static String sourceName;
    public static int targetX;
    public static int targetY;
    public static int thirdValue;
    public static short[] unitSlots;
    public static boolean useFixedHeight;
    public static boolean useFixedWidth;

    public static void aK() {
    }

    public static void aN() {
    }

    public static void addTask(ActorSweeper a0) {
    }

    public static void addTask(UnitOrder a0) {
    }

    public static void applyEntries() {
    }

    public static void cancelActions() {
    }

    public static Post findPost(int a0) {
        return null;
    }

    public static int getCount() {
        return 0;
    }

    public static int getQueueSize() {
        return 0;
    }

    public static int getRemaining() {
        return 0;
    }

    public static int getStatus() {
        return 0;
    }

    public static Post getTarget(int a0) {
        return null;
    }

    public static boolean hasTarget(int a0) {
        return false;
    }

    public static boolean isAvailable(int a0) {
        return false;
    }

    public static boolean isPaused() {
        return false;
    }

    public static boolean isQueued(ItemType a0) {
        return false;
    }

    public static void logPacket(byte a0, byte[] a1) {
    }


    public static void onItemListed(String a0) {
    }

    public static int pendingCount() {
        return 0;
    }

    public static void performAction(String a0) {
    }

    public static void recordFlag(String a0) {
    }

    public static void refreshState() {
    }

    public static void resetState() {
    }

    public static void saveEntries() {
    }

    public static int selectedCount() {
        return 0;
    }

    public static void sendCommand(String a0) {
    }

    public static void setIdle(boolean a0) {
    }

    public static void setStatus(String a0) {
    }


    public static void stopMovement() {
    }

    /** The end of the range that starts at {@code first} and spans {@code length}. */
    public static int computeLimit(int first, int length) {
        return first + length;
    }

    public static void drawHeader(int a0, int a1, ScaledGraphics a2, boolean a3) {
    }

    public static boolean isLocked(int a0) {
        return false;
    }
}
