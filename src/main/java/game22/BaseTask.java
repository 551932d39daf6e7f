package game22;

public class BaseTask {
    public BaseTask activeTask;
    public static Actor animation;
    public static int app;
    public boolean autoSaveMode;
    public Boundary boundary;
    public boolean broadcast;
    public boolean clock;
    public int colorTable;
    public static int defaultFrame;
    public int destX;
    public int destY;
    public int difficulty;
    public boolean keyHeld;
    public int phaseT;
    public boolean pixelTable;
    public static boolean ready;
    public int routeLength;
    public short shots;
    public int speed;
    public int startCounter;
    public long startMillis;
    public long startXp;
    public short stateA;
    public int stateB;
    public int stateC;
    public int stateD;
    public Object tag;
    public static Actor target;
    public int targetId;
    public int targetSubId;
    public GatherItemsTask task;
    public int volume;
    public void applyResult(int p0, int p1) {}
    public void applyState(short p0, int p1, int p2, int p3) {}
    public static boolean canBroadcast() { return false; }
    public void changeFrame(int p0) {}
    public static void clearAll() {}
    public static void complete(boolean p0) {}
    public int computeResult(boolean p0, boolean p1, boolean p2) { return 0; }
    public int computeRoute(boolean p0, boolean p1, boolean p2) { return 0; }
    protected Enemy createMoveResult(Player p0, int p1, int p2, Player p3, boolean p4) { return null; }
    public void engage(int p0) {}
    public void faceDirection(int p0) {}
    public static Player findFollowTarget() { return null; }
    public void finish(boolean p0) {}
    public static void finishPlayerTask(boolean p0) {}
    public void goTo(int p0) {}
    public void goTo(int p0, int p1, int p2, int p3) {}
    public static boolean hasSession() { return false; }
    public boolean hasTarget() { return false; }
    public static void idleStep() {}
    public void init() {}
    public void initTask() {}
    public static boolean isActive() { return false; }
    public boolean isDone() { return false; }
    public boolean isDone(Player p0) { return false; }
    public boolean isEngaged(Player p0) { return false; }
    public boolean isOwnPlayer(Player p0) { return false; }
    public static boolean isPlayerBusy(Player p0) { return false; }
    public boolean isStopped(Player p0) { return false; }
    public void moveAlong(int p0) {}
    public void moveTo(short p0, int p1, int p2, int p3) {}
    public void moveTo(int p0, int p1, int p2, int p3) {}
    public void moveTo(byte p0, int p1, int p2, int p3) {}
    public void navigate(int p0, int p1, int p2, int p3) {}
    public void navigateTo(int p0, int p1, int p2, int p3) {}
    public boolean needsRecovery(Player p0) { return false; }
    protected void onTick() {}
    public void pause(boolean p0) {}
    public void performStep(int p0, int p1) {}
    public void prepare() {}
    protected void process() {}
    public void recover(boolean p0) {}
    public static void refresh() {}
    public void refreshState() {}
    public void refreshTarget() {}
    public static void requestRest() {}
    public void reset() {}
    public void resetBase() {}
    public void resetTarget() {}
    protected void run() {}
    public void selectTarget(Enemy p0) {}
    public void setActive(boolean p0) {}
    public void setDone(boolean p0) {}
    public void setFinished(boolean p0) {}
    public void setMode(int p0, boolean p1) {}
    public void setOrder(int p0, int p1) {}
    public void setState(int p0) {}
    public static void setTarget(Enemy p0) {}
    public void setup() {}
    public boolean shouldAbort() { return false; }
    public boolean shouldPause(Player p0) { return false; }
    public static boolean shouldStop(Player p0) { return false; }
    public void skipTarget(Enemy p0) {}
    public void startAction(int p0, int p1, int p2, int p3) {}
    public void startAction(byte p0, int p1, int p2, int p3) {}
    public void startAlert(int p0, int p1, int p2, int p3) {}
    protected void tick() {}
    public void trackTarget(int p0, int p1) {}
    public void travelTo(int p0, int p1, int p2, int p3) {}
    public static Enemy unitAt(int p0, int p1) { return null; }
    protected void update() {}
    public void updateRoute() {}
    protected void updateState() {}
    public void walkPath(int p0, int p1, int p2, int p3) {}
    public void walkTo(int p0, int p1) {}
}
