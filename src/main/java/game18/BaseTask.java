package game18;

import java.util.Vector;

/**
 * An automatic task: where it heads (level, track, tile), whether it waits or has finished. The running one
 * stands in Network.currentTask and tickTask() runs one step of it; each task does its step in one of the
 * step hooks (update, execute, onTick, runStep, process, onUpdate, tick, checkConnection).
 */
public abstract class BaseTask {
    public static HitFlash currentTarget;
    public static HitFlash lockedTarget;
    public static HitFlash selection;
    public static Vector entities = new Vector();
    public static SyncVector selectedList = new SyncVector();
    public static SyncVector selectedPlayers = new SyncVector();
    public static boolean active;

    public boolean done;
    public boolean waiting;
    public boolean running;
    public boolean clock;
    public boolean flag;
    public long startTime;
    public long lastTick;
    public int startGained;
    public int startValue;
    /** the level and track the task heads for */
    public int app;
    public int defaultFrame;
    public int targetLevel;
    public int targetZone;
    public int targetArea;
    public int targetTrack;
    public int targetX;
    public int targetY;
    public int colorTable;
    public int phaseT;
    public int status;
    public int statusDetail;
    /** the limits a task is given (none: the defaults) */
    public TaskConfig taskConfig;

    public static class TaskConfig {
        public int maxTargets;
    }

    /** starts the task afresh */
    public void reset() {
        done = false;
        waiting = false;
        running = true;
        startTime = System.currentTimeMillis();
        lastTick = startTime;
    }

    public void init() {
        reset();
    }

    public void App() {
        reset();
    }

    /** at the place it headed for: the task checks again from there */
    public void recheck() {
        retry();
    }

    /** heads for the tile in the given row */
    public void moveToLine(int line, int x) {
        runTask(x, line);
    }

    public void prepare() {
        reset();
    }

    public void begin() {
        reset();
    }

    public void clearState() {
        reset();
    }

    /** one step of the task */
    public void step() {
        lastTick = System.currentTimeMillis();
        update();
        execute();
        onTick();
        runStep();
        process();
        onUpdate();
        tick();
        checkConnection();
    }

    protected void update() {
    }

    protected void execute() {
    }

    protected void onTick() {
    }

    protected void runStep() {
    }

    protected void process() {
    }

    protected void onUpdate() {
    }

    protected void tick() {
    }

    protected void checkConnection() {
    }

    protected void render() {
    }

    /** ends the task: it is no longer the running one */
    public void finish(boolean success) {
        done = true;
        running = false;
        waiting = false;
        if (Network.currentTask == this) {
            Network.startNext();
        }
    }

    public void complete(boolean success) {
        finish(success);
    }

    public void setDone(boolean success) {
        finish(success);
    }

    public boolean isDone() {
        return done;
    }

    public boolean isBusy() {
        return waiting;
    }

    public void setWaiting(boolean on) {
        waiting = on;
    }

    public void setRunning(boolean on) {
        running = on;
    }

    public void setPaused(boolean on) {
        waiting = on;
    }

    public void setStatus(int status, int detail) {
        this.status = status;
        this.statusDetail = detail;
    }

    /** heads for the level and track given, and there for the tile */
    public void moveTowards(int level, int track, int x, int y) {
        app = level;
        defaultFrame = track;
        targetLevel = level;
        targetTrack = track;
        targetX = x;
        targetY = y;
        if (TileMap.levelIndex != level) {
            TileMap.travelTo(level);
        } else {
            Player.moveTo(x, y);
        }
    }

    public void moveToTarget(int level, int track, int x, int y) {
        moveTowards(level, track, x, y);
    }

    public void walkTo(int level, int track, int x, int y) {
        moveTowards(level, track, x, y);
    }

    public void sendAction(int level, int track, int x, int y) {
        moveTowards(level, track, x, y);
    }

    /** picks the zone (track) of the level to head for */
    public void selectTarget(int zone) {
        targetZone = zone;
        targetTrack = zone;
    }

    /** heads for the tile on the level it stands on */
    public void runTask(int x, int y) {
        targetX = x;
        targetY = y;
        Player.moveTo(x, y);
    }

    public void setFlag(boolean on) {
        flag = on;
    }

    public void moveTo(int level, int track, int x, int y) {
        moveTowards(level, track, x, y);
    }

    public void startJob(int level, int track, int x, int y) {
        reset();
        moveTowards(level, track, x, y);
    }

    public void setStatus(int level, int track, int x, int y) {
        moveTowards(level, track, x, y);
    }

    public void switchLevel(int level, int track, int x, int y) {
        moveTowards(level, track, x, y);
    }

    public void travelToLevel(byte level, int track, int x, int y) {
        moveTowards(level, track, x, y);
    }

    public void request(int level, int track, int x, int y) {
        moveTowards(level, track, x, y);
    }

    /** starts the task again where it heads */
    public void retry() {
        reset();
        moveTowards(targetLevel, targetTrack, targetX, targetY);
    }

    /** a player that is gone or has no health left ends what the task does with it */
    public boolean isDone(Player player) {
        return player == null || player.currentHealth <= 0;
    }

    public boolean shouldInterrupt(Player player) {
        return isDone(player);
    }

    public boolean isBlocked(Player player) {
        return isDone(player);
    }

    public boolean isValidTarget(Player player) {
        return !isDone(player);
    }

    public boolean isPlayerBlocked(Player player) {
        return isDone(player);
    }

    /** runs one step of the running task */
    public static void tickTask() {
        BaseTask task = Network.currentTask;
        if (task != null && !task.done) {
            task.step();
        }
    }

    public static void setActive(boolean on) {
        active = on;
    }

    public static void clearTargets() {
        currentTarget = null;
        lockedTarget = null;
        selection = null;
    }

    public static void resetSelection() {
        selection = null;
        selectedList.removeAllElements();
        selectedPlayers.removeAllElements();
    }

    public static void release(Mob mob) {
        entities.removeElement(mob);
    }
    public boolean enabled;
}
