package game24;

/**
 * The automation settings and notices: thresholds, loot and sell lists, alarm and the running task.
 * (First pass: the fields as callers use them.)
 */
public final class Notifier {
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
    public static int blocked;
    public static int bonusActive;
    public static int bonusLevel;
    public static SpriteSet2[] bullets;
    public static boolean bulletsEnabled;
    public static int cheatMode;
    public static int current;
    public static Object currentMode;
    public static int delayValue;
    public static String depth;
    public static String difficulty;
    public static boolean enabled;
    public static int[] enemies;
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
    public static Scheduler loopTask;
    public static int lootMode;
    public static TextFilter[] markerXs;
    public static SyncVector[] markerYs;
    public static int message;
    public static int mode;
    public static int mpThreshold;
    public static boolean muted;
    public static PositionedItem patrolTask;
    public static int pauseValue;
    public static Object pending;
    public static int pendingMessage;
    public static Scheduler questTask;
    public static int repeatCount;
    public static int retryDelay;
    public static int saveSlot;
    public static String score;
    public static int selectedMarker;
    public static int[] sellList;
    public static Object session;
    public static boolean silent;
    public static int spriteSheet;
    public static int stepDelay;
    public static Object target;
    public static int targetX;
    public static int targetY;
    public static int width;
}
