package game24;

/**
 * The automation settings and notices: thresholds, loot and sell lists, alarm and the running task.
 * (First pass: the fields as callers use them.)
 */
public final class Notifier {
    public static int actionDelay;
    public static int activeTask;
    public static boolean alarmEnabled;
    public static boolean alarmFired;
    public static int alarmHour;
    public static Object alarmItem;
    public static int alarmMinute;
    public static int attackDelay;
    public static int autoChat;
    public static boolean autoMode;
    public static int autoPickup;
    public static int autoRevive;
    public static int autoSell;
    public static int aw;
    public static int ax;
    public static long ay;
    public static boolean bI;
    public static boolean bJ_2;
    public static int blocked;
    public static int bonusActive;
    public static int bonusLevel;
    public static SpriteSet2[] bullets;
    public static boolean bulletsEnabled;
    public static int cheatMode;
    public static int counter;
    public static boolean cq;
    public static Coord current;
    public static Object currentMode;
    public static Object currentTask;
    public static int dA;
    public static int dB;
    public static int delayValue;
    public static String depth;
    public static String difficulty;
    public static Object e;
    public static boolean enabled;
    public static int[] enemies;
    public static int eo;
    public static int firstSetting;
    public static int forced;
    public static String gameName;
    public static int graphicsLevel;
    public static String height;
    public static int hpThreshold;
    public static Notifier instance;
    public static int[] keepList;
    public static int lastDay;
    public static String level;
    public static String life;
    public static int logoutMinutes;
    public static boolean lookupRunning;
    public static Scheduler loopTask;
    public static int lootMode;
    public static TextFilter[] markerXs;
    public static SyncVector[] markerYs;
    public static int maxRepeats;
    public static int message;
    public static int mode;
    public static int mpThreshold;
    public static boolean muted;
    public static int[] numericOptionValues;
    public static boolean numericOptionsFlag;
    public static PositionedItem patrolTask;
    public static int pauseValue;
    public static Object pending;
    public static int pendingMessage;
    public static Scheduler questTask;
    public static int repeatCount;
    public static int retryDelay;
    public static int saveSlot;
    public static String score;
    public static int secondSetting;
    public static int selectedMarker;
    public static int[] sellList;
    public static Object session;
    public static boolean settingsFlag;
    public static int settingsState;
    public static boolean silent;
    public static Object spriteSheet;
    public static int stepDelay;
    public static Object target;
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

    /** puts a line on the message queue */
    public static void names(String text) {
        DialogQueue.enqueue(text);
    }
}
