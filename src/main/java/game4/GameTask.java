package game4;

public class GameTask {
    public int app;
    public int areaType;
    public int clock;
    public int colorTable;
    public int currentTarget;
    public int defaultFrame;
    public int destX;
    public int destY;
    public static SyncVector drops;
    public int mapId;
    public int moneyShortWait;
    public int phase;
    public int phaseT;
    public int pixelTable;
    public int savedCellType;
    public int savedMusicTrack;
    public int savedX;
    public int savedY;
    public int stage;
    public int staging;
    public int startMillis;
    public int startTick;
    public int startXp;
    public int targetArea;
    public int targetMap;
    public int targetX;
    public int targetY;
    public int zoneId;

    public int applyPause(boolean a0) {
        return 0;
    }

    public int avoidUnit(Actor a0) {
        return 0;
    }

    public int cancel() {
        return 0;
    }

    public int clearPending() {
        return 0;
    }

    public int complete(int a0) {
        return 0;
    }

    public static void enqueue(Actor a0) {
    }

    public int finish(boolean a0) {
        return 0;
    }

    public int finishWith(boolean a0) {
        return 0;
    }

    public static void flushQueue() {
    }

    public int handleTarget(int a0, boolean a1) {
        return 0;
    }

    public int handleWait(boolean a0) {
        return 0;
    }

    public static void idle() {
    }

    public static boolean isActive() {
        return false;
    }

    public int isBusy() {
        return 0;
    }

    public static boolean isDone() {
        return false;
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean isLoggedIn() {
        return false;
    }

    public static boolean isOnline() {
        return false;
    }

    public static boolean isOwnedBy(Unit a0) {
        return false;
    }

    public int moveTo(int a0, int a1, int a2, int a3) {
        return 0;
    }

    public int moveToPoint(int a0, int a1) {
        return 0;
    }

    public int navigate(int a0) {
        return 0;
    }

    public int navigateTo(int a0, int a1, int a2, int a3) {
        return 0;
    }

    public int openCell(byte a0, int a1, int a2, int a3) {
        return 0;
    }

    public int queueAction(int a0, int a1) {
        return 0;
    }

    public static void release(Actor a0) {
    }

    public static void releaseLocks() {
    }

    public int reset() {
        return 0;
    }

    public static int resetSession() {
        return 0;
    }

    public int resetState() {
        return 0;
    }

    public int selectTarget(Actor a0) {
        return 0;
    }

    public static void setActive(boolean a0) {
    }

    public static void setDone(boolean a0) {
    }

    public int setRunning(boolean a0) {
        return 0;
    }

    public int switchScene(int a0, int a1, int a2, int a3) {
        return 0;
    }

    public int switchTo(int a0, int a1, int a2, int a3) {
        return 0;
    }

    public static Actor actorAt(int a0, int a1) {
        return null;
    }

    public int begin(int a0, int a1, int a2, int a3) {
        return 0;
    }

    public int buildTarget(int a0, int a1, int a2) {
        return 0;
    }

    public int checkPlayerState(Object a0) {
        return 0;
    }

    public int hasFinished(Object a0) {
        return 0;
    }

    public static boolean isBlocked(Object a0) {
        return false;
    }

    public int isFinished(Object a0) {
        return 0;
    }

    public int isNearbyThreatOrNull(Object a0) {
        return 0;
    }

    public int isUnitDead(boolean a0) {
        return 0;
    }

    public int shouldStop(Object a0) {
        return 0;
    }

    protected void check() {
    }

    protected void update() {
    }

    protected void tick() {
    }

    protected void step() {
    }

    public void start() {
    }

    protected Actor findPath(Unit source, int mode, int targetId, Unit target, boolean force) {
        return null;
    }

    protected void refresh() {
    }

    public int hunt(int a0, int a1) {
        return 0;
    }
}
