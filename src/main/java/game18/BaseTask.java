package game18;

import java.util.Vector;

public abstract class BaseTask {
    public static void clearTargets() { // BaseTask.clearTargets();
        // STUB
    }
    public static void release(Mob arg0) { // BaseTask.release(this);
        // STUB
    }
    public static void resetSelection() { // BaseTask.resetSelection();
        // STUB
    }
    public static boolean active;
    public static void setActive(boolean arg0) { // BaseTask.setActive(constants[1] != 0);
        active = arg0;
    }
    public static void tickTask() { // BaseTask.tickTask();
        // STUB
    }
    public static HitFlash currentTarget;
    public static Vector entities;
    public static HitFlash lockedTarget;
    public static SyncVector selectedList;
    public static SyncVector selectedPlayers;
    public static HitFlash selection;
    public int startGained;
    public long startTime;
    public int startValue;
    /** the limits a task is given (none: the defaults) */
    public TaskConfig taskConfig;

    public static class TaskConfig {
        public int maxTargets;
    }
}
