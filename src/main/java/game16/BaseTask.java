package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class BaseTask implements Runnable {
    public BaseTask activeTask;
    public int baseState;
    public int cell;
    public boolean clock;
    public int colorTable;
    public Object currentTask;
    public int defaultFrame;
    public static SyncVector entries;
    public Unit focus;
    public long lastActionTime;
    public int mapX;
    public static SyncVector mobTargets;
    public int mode;
    public static Target2 moveTarget;
    public int phaseT;
    public boolean pixelTable;
    public int savedCell;
    public static Sprite5 selected;
    public boolean sessionMode;
    public int startExp;
    public int startValue;
    public int startedAt;
    public int targetCell;
    public int targetFlag;
    public boolean targetIsMovementKey;
    public int targetZone;
    public static SyncVector unitTargets;
    public int zone;
    public static Actor actorAt(int p0, int p1) { return null; }
    public void advanceFrame(int p0, int p1) {}
    public void applyFlags(byte p0) {}
    public void applyMode(int p0) {}
    public void approach(Unit p0, int p1) {}
    public void avoid(Actor p0) {}
    public void changeZone(Unit p0) {}
    public void changeZone(int p0) {}
    public boolean checkUnit(Unit p0) { return false; }
    public int chooseMode(boolean p0, boolean p1, boolean p2) { return 0; }
    public int chooseMode(int p0, int p1, int p2) { return 0; }
    public static void clearState() {}
    public void clear() {}
    public void complete(boolean p0) {
        done = true;
        flag = p0;
    }
    public void dispatchState(Unit p0, int p1, byte p2) {}
    public int encodeAction(int p0, int p1, int p2) { return 0; }
    public void engage(Actor p0) {}
    protected void execute() {}
    public void finish(boolean p0) {
        done = true;
        flag = p0;
    }
    public void goToCell(int p0, int p1, int p2, int p3) {}
    public void handleQueued(int p0, boolean p1) {}
    public void holdPosition(boolean p0) {}
    public void initBase() {}
    public void init() {}
    public boolean isBlocked(Unit p0) { return false; }
    public boolean isBusy() {
        return !done && !paused;
    }
    public boolean isCached(Unit p0) { return false; }
    public static boolean isConnected() { return false; }
    public static boolean isEnabled() { return false; }
    public static boolean isFinished(Unit p0) { return false; }
    public boolean isRecovering() { return false; }
    public static boolean isSessionOpen() { return false; }
    public void leaveMap() {}
    public void moveStep(int p0, int p1) {}
    public void moveToward(int p0, int p1) {}
    public void moveToward(int p0, int p1, int p2, int p3) {}
    public void moveTo(int p0, int p1, int p2, int p3) {}
    public void navigateTo(int p0, int p1, int p2, int p3) {}
    public void navigate(int p0, int p1, int p2, int p3) {}
    public static void onActorRemoved(Actor p0) {}
    protected void onTick() {}
    protected void onUpdate() {}
    public static void pauseTask() {
        paused = true;
    }
    public void pause() {
        paused = true;
    }
    protected Actor pickNextAction(Unit p0, int p1, int p2, Unit p3, boolean p4) { return null; }
    public void prepareAttack() {}
    public void prepare() {}
    public void queueAction(int p0, int p1) {}
    public void rankForIdleTargets(int p0) {}
    public void recover(boolean p0) {}
    public static void refresh() {}
    public void requestAction(int p0, int p1) {}
    public void resetCell(boolean p0, int p1, int p2, int p3) {}
    public void resetCell(int p0, int p1, int p2, int p3) {}
    public static void resetShared() {}
    public void resetTo(int p0) {}
    public void reset() {}
    public void restore() {
        paused = false;
    }
    public void run() {
        done = false;
        while (!done) {
            if (!paused) {
                // each task kind fills one of these step hooks
                tick();
                update();
                onTick();
                onUpdate();
                updateState();
                execute();
            }
            if (Settings2.stepDelay > 0) {
                SessionManager.sleepFor(Settings2.stepDelay);
            } else {
                Thread.yield();
            }
        }
    }
    public static void schedule(Actor p0) {}
    public void selectCell(byte p0, int p1, int p2, int p3) {}
    public void selectTarget(int p0) {}
    public void setAction(int p0, int p1) {}
    public void setBlocked(boolean p0) {
        blocked = p0;
    }
    public static void setDone(boolean p0) {
        done = p0;
    }
    public void setFlag(boolean p0) {
        flag = p0;
    }
    public static void setPaused(boolean p0) {
        paused = p0;
    }
    public void setPending(boolean p0) {
        pending = p0;
    }
    public void setup() {}
    public static boolean shouldAbort() {
        return done;
    }
    public boolean shouldStop(Unit p0) { return false; }
    public void showPrompt(byte p0, int p1, int p2, int p3) {}
    public void showPrompt(int p0, int p1, int p2, int p3) {}
    public void start() {}
    public void start(boolean p0, int p1, int p2, int p3) {}
    public void start(int p0, int p1, int p2, int p3) {}
    protected void tick() {}
    public void transition(int p0, int p1, int p2, int p3) {}
    public void travelTo(boolean p0, int p1, int p2, int p3) {}
    public void travelTo(int p0, int p1, int p2, int p3) {}
    protected void updateState() {}
    protected void update() {}
    /** Set when the task has ended; run() then returns. */
    protected static boolean done;
    /** A paused task keeps its thread but takes no step. */
    protected static boolean paused;
    protected boolean blocked;
    protected boolean pending;
    protected boolean flag;
}
