package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class BaseTask {
    public int app;
    public int defaultFrame;
    public int colorTable;
    public int phaseT;
    public boolean showHints;
    public int primaryCoord;
    public int secondaryCoord;
    public boolean walkable;
    public BaseTask linkedTask;
    public int mapId;
    public int zoneId;
    public int spotId;
    public int node;
    public int flag;
    public int sourceX;
    public int sourceY;
    public static Unit3 selected;
    public int targetMap;
    public int targetZone;
    public int target;
    public Unit3 selectedUnit;
    public SyncVector selectedList;
    public SyncVector candidateList;
    public long lastCheckTime;
    public int targetX;
    public int targetY;
    public long startMillis;
    public long startScore;
    public int startXp;
    public static SyncVector actors;
    public boolean pixelTable;
    public boolean rowOffsets;
    public int frameCursor;
    public boolean reachable;
    public int targetNode;
    public int destX;
    public int destY;
    public boolean clock;
    public RouteTask current;
    public int defaultState;
    public long startTime;
    public long startKills;
    public int startExp;
    public void initTask() { }
    public void finish(boolean a0) { }
    public boolean isFinished() { return false; }
    public void travelTo(int a0, int a1, int a2, int a3) { }
    public void setFinished(boolean a0) { }
    public static void setDone(boolean a0) { }
    public void refresh() { }
    public void waitForCombat(boolean a0) { }
    public static boolean autoEnterEnabled() { return false; }
    public void resetPose() { }
    public void moveTowardTarget(Actor a0) { }
    public void idleMove(int a0, int a1) { }
    public static boolean isEnabled() { return false; }
    public static void pauseAll() { }
    public static boolean shouldPause() { return false; }
    public void setPaused(boolean a0) { }
    public static boolean isActive() { return false; }
    public static boolean acceptsUnit(Unit a0) { return false; }
    public static void setActive(boolean a0) { }
    public void approach(Unit a0, long a1) { }
    public void prepare(int a0) { }
    public void perform(int a0, int a1) { }
    public void travel(int a0, int a1, int a2, int a3) { }
    public static void showMessage(String a0) { }
    public boolean shouldStop(Unit a0) { return false; }
    public void assignSlot(int a0) { }
    public void onArrived() { }
    public void reset() { }
    public static void prepare() { }
    public static void execute(boolean a0) { }
    public static void recover(boolean a0) { }
    public static void goHome() { }
    public boolean isDone(Unit a0) { return false; }
    public void hunt(int a0, int a1) { }
    public void requestState(int a0) { }
    public void transition(int a0, int a1, int a2, int a3) { }
    public boolean isFinished(Unit a0) { return false; }
    public boolean isComplete(Unit a0) { return false; }
    public void walkTo(int a0, int a1, int a2, int a3) { }
    public void navigate(int a0, int a1, int a2, int a3) { }
    public boolean isOnSolidFor(Unit a0) { return false; }
    public void restore(int a0, int a1, int a2, int a3) { }
    public void changeZone(int a0) { }
    public boolean shouldAbort(Unit a0) { return false; }
    public static boolean needsRecovery(Unit a0) { return false; }
    public int encodeFlags(int a0, int a1, int a2) { return 0; }
    public void setStateWith(int a0, int a1) { }
    public void applyFlag(int a0) { }
    public void begin() { }
    public void clearState() { }
    public void requestTransition(boolean a0) { }
    public void searchArea(int a0, int a1, int a2, int a3) { }
    protected void restart() { }
    public void payCost(int a0, int a1) { }
    public void init() { }
    public void clear() { }
    public void collectLoot(int a0) { }
    public void attackTarget(int a0) { }
    public void beforeHunt() { }
    public int selectMode(int a0, int a1, int a2) { return 0; }
    protected void resetState() { }
    public boolean isBusy() { return false; }
    public boolean isBlocked(Unit a0) { return false; }
    public void schedule(int a0, int a1, int a2, int a3) { }
    public boolean hasLoot() { return false; }
    protected void update() { }
    protected void onTick() { }
    public void beginRun() { }
    protected void step() { }
    protected void process() { }
    protected void execute() { }
    public boolean isReady(Unit a0) { return false; }
}
