package game13;

public class AutoPlay {
// GEN-BEGIN
    public static boolean autoBuff;
    public static boolean autoChat;
    public static boolean autoPickup;
    public static boolean autoReconnect;
    public static GameController collectTask;
    public static int displayMode;
    public static GameController followTask;
    public static GameController guardTask;
    public static long healDelay;
    public static int healThreshold;
    public static int[] keepIds;
    public static boolean lowGraphics;
    public static long manaDelay;
    public static int manaThreshold;
    public static boolean presetEnabled;
    public static int presetIndex;
    public static int refillCount;
    public static int reviveMode;
    public static int runMode;
    public static Object selection;
    public static int[] sellIds;
    public static int sendAmount;
    public static int skillInterval;
    public static int waitTime;
    public static void addKeep(short a0) {
    }
    public static void addSell(short a0) {
    }
    public static void addWatchItem(short a0) {
    }
    public static String chatText() { return null;
    }
    public static void clearKeepList() {
    }
    public static void clearSellList() {
    }
    public static void lockSlot(Message a0) {
    }
    public static void removeKeep(int a0) {
    }
    public static void removeSell(int a0) {
    }
    public static void removeWatchItem(short a0) {
    }
    public static void setChatText(String a0) {
    }
    public static void setRunMode(int a0) {
    }
    public static void setTask(GameController a0) {
    }
    public static void showNotice(String a0) {
    }
    public static int statusText() { return 0;
    }
    public static void travelTo(int a0, int a1) {
    }
    public static void unlockSlot(Message a0) {
    }
// GEN-END
}
