package game19;

public class Settings {
    public static String activeName;
    public static Task activeTask;
    public static boolean alarmArmed;
    public static int alarmDay;
    public static boolean alarmEnabled;
    public static int alarmHour;
    public static int alarmMinute;
    public static Object alarmTone;
    public static Task autoHandler;
    public static boolean autoReconnect;
    public static boolean autoSave;
    public static int[] bindTargets;
    public static SyncVector[] bullets;
    public static boolean bulletsEnabled;
    public static SyncVector[] clock;
    public static int configState;
    public static int count;
    public static Task currentTask;
    public static int cursorX;
    public static boolean customOptionsActive;
    public static boolean customOptionsEnabled;
    public static int[] dropTargets;
    public static boolean enabled;
    public static int[] enemies;
    public static boolean extraEnabled;
    public static int extraValue;
    public static int[] fieldValues;
    public static int firstCount;
    public static int firstResult;
    public static int firstValue;
    public static boolean flagActive;
    public static boolean flagEnabled;
    public static boolean flagOn;
    public static int gap;
    public static boolean hasPendingTarget;
    public static int height;
    public static boolean hideEffects;
    public static int hoverIndex;
    public static int level;
    public static int limit;
    public static int limitA;
    public static int limitB;
    public static boolean lookupActive;
    public static Task loopHandler;
    public static int mode;
    public static int modeElapsed;
    public static boolean modeEnabled;
    public static int modeIndex;
    public static boolean modeOn;
    public static int modePausedTime;
    public static long modeStartTime;
    public static Object model;
    public static boolean musicOn;
    public static int nameMode;
    public static SyncVector names = new SyncVector();
    public static boolean networkOn;
    public static Task nextTask;
    public static Settings2 overlayConfig;
    public static int overrideX;
    public static boolean overrideXEnabled;
    public static int overrideY;
    public static boolean overrideYEnabled;
    public static Object pending;
    public static int pendingAction;
    public static boolean playerOptionEnabled;
    public static long recordA;
    public static long recordB;
    public static int repeatLimit;
    public static Task resetHandler;
    public static boolean returnDisabled;
    public static int revision;
    public static int saveCount;
    public static int score;
    public static int scoreLimit;
    public static int secondCount;
    public static int secondValue;
    public static int selectedIndex;
    public static int selectedUnit;
    public static int serviceMode;
    public static boolean showDetails;
    public static boolean showHints;
    public static boolean soundOn;
    public static SpriteSheet spriteSheet;
    public static int standX;
    public static int standY;
    public static int stepDelay;
    public static int stepValue;
    public static int systemValue;
    public static Task task;
    public static int themeId;
    public static int tickDelay;
    public static int time;
    public static int width;
    public static int x;
    public static int y;

    public static void appendLog(String a0) {
    }

    public static void applyChoice(boolean a0) {
    }

    public static void applyFirstMode() {
    }

    public static void applyNames() {
    }

    public static void applySecondMode() {
    }

    public static Object assignEntity(Post a0) {
        return null;
    }

    // Makes the task the running one and starts its thread.
    public static void attach(Task task) {
        activeTask = task;
        new Thread(task).start();
    }

    public static Object bindEntity(int a0) {
        return null;
    }

    public static Object cacheEntity(Post a0) {
        return null;
    }

    public static boolean checkCode(String a0) {
        return false;
    }

    public static void clearBindTargets() {
    }

    public static void clearDropTargets() {
    }

    public static void clearSelection() {
    }

    public static void clearState() {
    }

    public static int computeAlarmDay(int a0, int a1) {
        return 0;
    }

    public static int computeResult(int a0, int a1) {
        return 0;
    }

    public static int countSelected() {
        return 0;
    }

    public static String describe() {
        return null;
    }

    public static Object dropEntity(int a0) {
        return null;
    }

    public static void enqueue(LootTask a0) {
    }

    public static void enqueue(ZoneTask a0) {
    }

    public static int freeSpace() {
        return 0;
    }

    public static int getCount() {
        return 0;
    }

    public static Stage2 getItem(int a0) {
        return null;
    }

    public static int getLevel() {
        return 0;
    }

    public static int getNickname() {
        return 0;
    }

    public static Portal getPortal(int a0) {
        return null;
    }

    public static Post getUnit(int a0) {
        return null;
    }

    public static void halt() {
    }

    public static boolean hasItem(int a0) {
        return false;
    }

    public static boolean hasUnit(int a0) {
        return false;
    }

    public static void holdPosition() {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean isPaused() {
        return false;
    }

    public static boolean isSuspended() {
        return false;
    }

    public static boolean isWanted(ItemDef a0) {
        return false;
    }

    public static void markProcessed(String a0) {
    }

    // Adds a line to the message log.
    public static Object names(String line) {
        if (names == null) {
            names = new SyncVector();
        }
        names.addElement(line);
        return line;
    }

    public static boolean needsItem(int a0) {
        return false;
    }

    public static int pendingCount() {
        return 0;
    }

    public static void refresh() {
    }

    public static void returnToMenu() {
    }

    public static void save(String a0) {
    }

    public static void saveNames() {
    }

    public static void sendText(String a0) {
    }

    public static void setMode(int a0) {
    }

    public static void setToken(int a0, int a1) {
    }

    public static void setToken(short a0, int a1) {
    }

    public static void showMessage(String text) {
        MessageQueue.enqueue(text);
    }

    public static int slotCount() {
        return 0;
    }

    public static String[] split(String a0, String a1) {
        return null;
    }

    public static Post unitAt(int a0) {
        return null;
    }

    public static Object attachEntity(short a0) {
        return null;
    }

    public static void clearFor(short a0) {
    }

    public static Object markEntity(short a0) {
        return null;
    }

    public static void selectFor(short a0) {
    }

    public static boolean isPreferred(int a0) {
        return false;
    }

    public static void setHome(String a0) {
    }

    public static boolean isIgnored(String a0) {
        return false;
    }

    public static void tick() {
    }
}
