package game22;

public class BaseTask {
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
    /** set once the task has ended; the runner steps it no more */
    public boolean done;
    /** set while the task is paused */
    public boolean paused;
    public int state;
    public int resultCode;
    public int orderA;
    public int orderB;
    public Enemy selectedTarget;
    public static Enemy targetEnemy;
    public static java.util.Vector skipped = new java.util.Vector();

    /** one step of the task: its tick hook, unless it has ended or is paused */
    public void step() {
        if (!done && !paused) {
            tick();
        }
    }

    /** the step hook each task overrides */
    protected void tick() {}

    /** starts the task afresh: counts from now and from the player's present experience */
    public void reset() {
        done = false;
        paused = false;
        startMillis = System.currentTimeMillis();
        Player me = Player.getLocalPlayer();
        startXp = me != null ? me.xp : 0L;
        startCounter = Player.tickCount;
    }
    public void resetBase() { reset(); }
    public void init() { reset(); }
    public void initTask() { reset(); }
    public void prepare() { reset(); }
    public void setup() { reset(); }

    /** ends the task: it is no longer the running one */
    public void finish(boolean success) {
        done = true;
        resultCode = success ? 1 : 0;
        if (Config.currentTask == this) {
            Config.currentTask = null;
        }
    }
    public void setDone(boolean success) { finish(success); }
    public void setFinished(boolean success) { finish(success); }
    public void recover(boolean success) { reset(); }
    public boolean isDone() { return done; }
    public void pause(boolean on) { paused = on; }
    public void setActive(boolean on) { paused = !on; }

    /** ends the running task */
    public static void complete(boolean success) {
        BaseTask task = Config.currentTask;
        if (task != null) {
            task.finish(success);
        }
    }
    public static void finishPlayerTask(boolean success) { complete(success); }
    public static boolean isActive() { return Config.currentTask != null && !Config.currentTask.done; }
    public static boolean hasSession() { return Player.getLocalPlayer() != null && Player.getLocalPlayer().sessionId != 0; }
    public static boolean canBroadcast() { return hasSession() && Config.remoteEnabled; }

    /** a player that is gone or has no health left ends what the task does with it */
    public static boolean isPlayerBusy(Player p) { return p == null || p.currentHealth <= 0; }
    public static boolean shouldStop(Player p) { return isPlayerBusy(p); }
    public boolean isStopped(Player p) { return isPlayerBusy(p); }
    public boolean isDone(Player p) { return done || isPlayerBusy(p); }
    public boolean needsRecovery(Player p) { return isPlayerBusy(p); }
    public boolean shouldPause(Player p) { return paused || isPlayerBusy(p); }
    public boolean shouldAbort() { return done || isPlayerBusy(Player.getLocalPlayer()); }
    public boolean isOwnPlayer(Player p) { return p != null && p == Player.getLocalPlayer(); }
    public boolean isEngaged(Player p) { return p != null && p.actionTarget != null; }
    public static boolean isActionBusy(Player p) { return p != null && p.actionState != 0; }

    /** heads for the level and section given, and there for the tile */
    public void travelTo(int level, int section, int x, int y) {
        app = level;
        defaultFrame = section;
        destX = x;
        destY = y;
        if (AssetTable.animState != level) {
            GameState.switchTo(level);
        } else {
            Player.walkTo(x, y);
        }
    }
    public void goTo(int level, int section, int x, int y) { travelTo(level, section, x, y); }
    public void moveTo(int level, int section, int x, int y) { travelTo(level, section, x, y); }
    public void moveTo(short level, int section, int x, int y) { travelTo(level, section, x, y); }
    public void moveTo(byte level, int section, int x, int y) { travelTo(level, section, x, y); }
    public void navigate(int level, int section, int x, int y) { travelTo(level, section, x, y); }
    public void navigateTo(int level, int section, int x, int y) { travelTo(level, section, x, y); }
    public void walkPath(int level, int section, int x, int y) { travelTo(level, section, x, y); }
    public void startAction(int level, int section, int x, int y) { reset(); travelTo(level, section, x, y); }
    public void startAction(byte level, int section, int x, int y) { startAction((int) level, section, x, y); }
    public void startAlert(int level, int section, int x, int y) { startAction(level, section, x, y); }
    public void goTo(int level) { travelTo(level, defaultFrame, destX, destY); }
    public void changeFrame(int section) { travelTo(app, section, destX, destY); }
    public void walkTo(int x, int y) { destX = x; destY = y; Player.walkTo(x, y); }
    public void moveAlong(int step) { routeLength += step; }
    public void updateRoute() { if (routeLength > 0) routeLength--; }

    public void setState(int s) { state = s; stateB = s; }
    public void setMode(int mode, boolean held) { stateC = mode; keyHeld = held; }
    public void setOrder(int a, int b) { orderA = a; orderB = b; }
    public void applyResult(int a, int b) { stateC = a; stateD = b; }
    public void applyState(short a, int b, int c, int d) { stateA = a; stateB = b; stateC = c; stateD = d; }
    public void performStep(int a, int b) { phaseT += a; stateD = b; }
    public void trackTarget(int id, int subId) { targetId = id; targetSubId = subId; }
    public void engage(int id) { targetId = id; }
    public void faceDirection(int dir) { Player me = Player.getLocalPlayer(); if (me != null) me.facing = dir; }

    /** the target the tasks share */
    public static void setTarget(Enemy e) { targetEnemy = e; }
    public void selectTarget(Enemy e) { selectedTarget = e; setTarget(e); }
    public void skipTarget(Enemy e) { if (e != null && !skipped.contains(e)) skipped.addElement(e); if (targetEnemy == e) targetEnemy = null; }
    public boolean hasTarget() { return targetEnemy != null; }
    public void resetTarget() { targetEnemy = null; selectedTarget = null; }
    public void refreshTarget() { if (targetEnemy != null && skipped.contains(targetEnemy)) targetEnemy = null; }
    public void refreshState() { stateB = 0; stateC = 0; stateD = 0; }
    public static void clearAll() { target = null; targetEnemy = null; animation = null; skipped.removeAllElements(); }
    public static void refresh() { Config.refreshRequested = false; clearAll(); }
    public static void idleStep() { Launcher.sleep(100L); }
    public static void requestRest() { Config.rest(); }
    /** the route choice: 1 for the near one, 2 for the far, 0 for none */
    public int computeRoute(boolean near, boolean far, boolean any) { return near ? 1 : far ? 2 : any ? 3 : 0; }
    public int computeResult(boolean a, boolean b, boolean c) { return computeRoute(a, b, c); }
    protected Enemy createMoveResult(Player p, int x, int y, Player t, boolean flag) { return unitAt(x, y); }
    /** the player the local one follows, if any */
    public static Player findFollowTarget() { Player me = Player.getLocalPlayer(); return me != null ? me.followTarget2 : null; }
    /** the enemy standing at the tile given */
    public static Enemy unitAt(int x, int y) {
        for (int i = 0; i < SpriteTable.units.size(); i++) {
            Object o = SpriteTable.units.elementAt(i);
            if (o instanceof Enemy && ((Enemy) o).posX == x && ((Enemy) o).posY == y) {
                return (Enemy) o;
            }
        }
        return null;
    }
}
