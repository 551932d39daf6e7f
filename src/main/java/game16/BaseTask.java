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
    public static SyncVector entries = new SyncVector();
    public Unit focus;
    public long lastActionTime;
    public int mapX;
    public static SyncVector mobTargets = new SyncVector();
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
    public static SyncVector unitTargets = new SyncVector();
    public int zone;
    /** The living actor standing nearest to x, y. */
    public static Actor actorAt(int x, int y) {
        Actor best = null;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < World.actors.size(); i++) {
            Object o = World.actors.elementAt(i);
            if (!(o instanceof Actor) || ((Actor) o).health <= 0) {
                continue;
            }
            Actor actor = (Actor) o;
            long dx = actor.posX - x;
            long dy = actor.posY - y;
            if (dx * dx + dy * dy < bestDistance) {
                bestDistance = dx * dx + dy * dy;
                best = actor;
            }
        }
        return best;
    }
    /** The quest step on its cell: goes for the nearest living actor of the kind (moveStep). */
    public void advanceFrame(int kind, int mode) {
        moveStep(kind, mode);
    }
    /** The zone the task's next request goes to (its defaultFrame, which leaveMap goes back to). */
    public void applyFlags(byte zone) {
        defaultFrame = zone;
    }
    /** Does nothing after the map task's step. */
    public void applyMode(int p0) {}
    /** Walks up to the unit, then waits. */
    public void approach(Unit unit, int delay) {
        if (unit != null) {
            Unit.moveTo(unit.posX, unit.posY);
            SessionManager.sleepFor(delay);
        }
    }
    /** The target is out of reach: the player walks up to it (to where the range is measured from). */
    public void avoid(Actor actor) {
        if (actor != null) {
            Unit.moveTo(actor.homeX, actor.homeY);
        }
    }
    public void changeZone(Unit unit) {
        if (unit != null) {
            travelTo(targetCell, targetZone, unit.posX, unit.posY);
        }
    }
    public void changeZone(int zone) {
        travelTo(targetCell, zone, targetX, targetY);
    }
    public boolean checkUnit(Unit unit) {
        return isFinished(unit);
    }
    /** The action's mode from the three switches, one bit each. */
    public int chooseMode(boolean p0, boolean p1, boolean p2) {
        return (p0 ? 1 : 0) | (p1 ? 2 : 0) | (p2 ? 4 : 0);
    }
    public int chooseMode(int p0, int p1, int p2) {
        return chooseMode(p0 != 0, p1 != 0, p2 != 0);
    }
    /** Drops the shared selection: the chosen sprite, the move target and the units to send. */
    public static void clearState() {
        selected = null;
        moveTarget = null;
        mobTargets.removeAllElements();
        unitTargets.removeAllElements();
    }
    public void clear() {
        done = false;
        paused = false;
        focus = null;
    }
    public void complete(boolean success) {
        done = true;
        flag = success;
    }
    public int encodeAction(int p0, int p1, int p2) {
        return chooseMode(p0, p1, p2);
    }
    /** Walks up to the actor the task goes for. */
    public void engage(Actor actor) {
        if (actor != null) {
            lastActionTime = System.currentTimeMillis();
            Unit.moveTo(actor.posX, actor.posY);
        }
    }
    protected void execute() {}
    public void finish(boolean success) {
        done = true;
        flag = success;
    }
    public void goToCell(int cell, int zone, int x, int y) {
        travelTo(cell, zone, x, y);
    }
    /** Does nothing with a queued step of MapState. */
    public void handleQueued(int p0, boolean p1) {}
    /** The player stays where it stands; the task holds (isBlocked) while hold is set. */
    public void holdPosition(boolean hold) {
        blocked = hold;
        Unit player = Unit.getInstance();
        Unit.moveTo(player.posX, player.posY);
    }
    public void initBase() {
        init();
    }
    /** Starts (or starts again) the task: not finished, not paused, its counters taken now. */
    public void init() {
        done = false;
        paused = false;
        startedAt = (int) (System.currentTimeMillis() / 1000L);
        lastActionTime = System.currentTimeMillis();
        savedCell = GameData2.currentCell;
        defaultFrame = GameData2.flagByte;
    }
    public boolean isBlocked(Unit unit) {
        return isFinished(unit) || blocked;
    }
    public boolean isBusy() {
        return !done && !paused;
    }
    /** Whether the task has to wait with the unit: it is held (holdPosition / setBlocked). */
    public boolean isCached(Unit unit) {
        return unit != null && blocked;
    }
    public static boolean isConnected() {
        return ServerConnection.getInstance() != null && ServerConnection.getInstance().isConnected();
    }
    public static boolean isEnabled() {
        return Analytics.isEnabled();
    }
    /** A unit that is gone or has no health left can't act. */
    public static boolean isFinished(Unit unit) {
        return unit == null || unit.health <= 0;
    }
    /** The player is down and has to be brought back first. */
    public boolean isRecovering() {
        return isFinished(Unit.getInstance());
    }
    /** The session with the server is open. */
    public static boolean isSessionOpen() {
        return isConnected();
    }
    /** Leaves the map for the cell the task started on. */
    public void leaveMap() {
        travelTo(savedCell, defaultFrame, -1, -1);
    }
    /** Goes for the nearest living actor of the kind (the quest's monster). */
    public void moveStep(int kind, int mode) {
        Unit player = Unit.getInstance();
        Actor best = null;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < World.actors.size(); i++) {
            Object o = World.actors.elementAt(i);
            if (o instanceof Actor && ((Actor) o).health > 0 && ((Actor) o).kind == kind) {
                long dx = ((Actor) o).posX - player.posX;
                long dy = ((Actor) o).posY - player.posY;
                if (dx * dx + dy * dy < bestDistance) {
                    bestDistance = dx * dx + dy * dy;
                    best = (Actor) o;
                }
            }
        }
        if (best != null) {
            engage(best);
        }
    }
    public void moveToward(int targetX, int targetY) {
        Unit.moveTo(targetX, targetY);
    }
    public void moveToward(int cell, int zone, int x, int y) {
        travelTo(cell, zone, x, y);
    }
    public void moveTo(int cell, int zone, int x, int y) {
        travelTo(cell, zone, x, y);
    }
    public void navigateTo(int cell, int zone, int x, int y) {
        travelTo(cell, zone, x, y);
    }
    public void navigate(int cell, int zone, int x, int y) {
        travelTo(cell, zone, x, y);
    }
    public static void onActorRemoved(Actor actor) {
        entries.removeElement(actor);
    }
    protected void onTick() {}
    protected void onUpdate() {}
    public static void pauseTask() {
        paused = true;
    }
    public void pause() {
        paused = true;
    }
    protected Actor pickNextAction(Unit p0, int p1, int p2, Unit p3, boolean p4) { return null; }
    /** Lets go of the player's target once it is down, before a new target is chosen. */
    public void prepareAttack() {
        Unit player = Unit.getInstance();
        if (player.currentAnim != null && player.currentAnim.health <= 0) {
            player.currentAnim = null;
        }
    }
    public void prepare() {
        init();
    }
    /** The slot's action on its cell: goes for the nearest living actor of the kind, in the mode (moveStep). */
    public void queueAction(int kind, int mode) {
        moveStep(kind, mode);
    }
    /** Does nothing: the wait task ranks no idle targets. */
    public void rankForIdleTargets(int p0) {}
    /** The player is down: the task ends (successfully where success is set) and the player goes back to its start. */
    public void recover(boolean success) {
        finish(success);
        leaveMap();
    }
    /** With the log on: the tasks' settings are written out. */
    public static void refresh() {
        Analytics.flush();
    }
    /** The player walks to x, y. */
    public void requestAction(int x, int y) {
        moveToward(x, y);
    }
    public void resetCell(boolean cellFlag, int zone, int x, int y) {
        travelTo(cellFlag ? 1 : 0, zone, x, y);
    }
    public void resetCell(int cell, int zone, int x, int y) {
        travelTo(cell, zone, x, y);
    }
    public static void resetShared() {
        clearState();
        entries.removeAllElements();
    }
    /** Walks up to the world's thing of the type (the one SessionManager.hasEntry finds). */
    public void resetTo(int typeId) {
        for (int i = 0; i < World.sprites.size(); i++) {
            Object o = World.sprites.elementAt(i);
            if (o instanceof Sprite2 && ((Sprite2) o).info != null && ((Sprite2) o).info.typeId == typeId) {
                Unit.moveTo(((Sprite2) o).x, ((Sprite2) o).y);
                return;
            }
        }
    }
    public void reset() {
        init();
    }
    public void restore() {
        paused = false;
    }
    /** The task's start: each task sets itself up here (its counters, its cell); the worker then steps it. */
    public void run() {
        init();
    }
    /** One step of the running task: each task kind fills one of these hooks. */
    public void cycle() {
        tick();
        update();
        onTick();
        onUpdate();
        updateState();
        execute();
    }
    /** How long the worker waits between two steps. */
    public static long stepDelay() {
        return Settings2.stepDelay > 0 ? Settings2.stepDelay : 100L;
    }
    /** Whether the worker takes no step now. */
    public static boolean isPaused() {
        return paused;
    }
    /** The "schedule" of an actor: the tasks keep track of it. */
    public static void schedule(Actor actor) {
        if (actor != null && !entries.contains(actor)) {
            entries.addElement(actor);
        }
    }
    public void selectCell(byte cell, int zone, int x, int y) {
        travelTo(cell, zone, x, y);
    }
    public void selectTarget(int p0) {}
    /** The attack and map tasks' step: goes for the nearest living actor of the kind, in the mode (moveStep). */
    public void setAction(int kind, int mode) {
        moveStep(kind, mode);
    }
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
    public void setup() {
        init();
    }
    public static boolean shouldAbort() {
        return done;
    }
    public boolean shouldStop(Unit unit) {
        return isFinished(unit) || done;
    }
    public void showPrompt(byte cell, int zone, int x, int y) {
        travelTo(cell, zone, x, y);
    }
    public void showPrompt(int cell, int zone, int x, int y) {
        travelTo(cell, zone, x, y);
    }
    /** Makes this the running task. */
    public void start() {
        init();
        Analytics.setActiveTask(this);
    }
    public void start(boolean cellFlag, int zone, int x, int y) {
        start(cellFlag ? 1 : 0, zone, x, y);
    }
    public void start(int cell, int zone, int x, int y) {
        start();
        travelTo(cell, zone, x, y);
    }
    protected void tick() {}
    public void transition(int cell, int zone, int x, int y) {
        travelTo(cell, zone, x, y);
    }
    public void travelTo(boolean cellFlag, int zone, int x, int y) {
        travelTo(cellFlag ? 1 : 0, zone, x, y);
    }
    /**
     * Goes to the cell (in the zone) and there to x, y: on another cell it follows the planned route of
     * cells (GameData2.planRoute); on the cell, the player walks to x, y (none where negative).
     */
    public void travelTo(int cell, int zone, int x, int y) {
        targetCell = cell;
        targetZone = zone;
        targetX = x;
        targetY = y;
        if (GameData2.currentCell != cell) {
            GameData2.planRoute(cell);
            return;
        }
        if (x >= 0 && y >= 0) {
            Unit.moveTo(x, y);
        }
    }
    protected void updateState() {}
    protected void update() {}
    /** Set when the task has ended; run() then returns. */
    protected static boolean done;
    /** A paused task keeps its thread but takes no step. */
    protected static boolean paused;
    protected boolean blocked;
    protected boolean pending;
    protected boolean flag;
    /** Where the task's last move goes on the cell. */
    protected int targetX;
    protected int targetY;
}
