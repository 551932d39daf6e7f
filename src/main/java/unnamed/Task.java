/*
 * The base for objects that are both updated and drawn each tick. Shared static lists hold tasks,
 * and spawned animations are appended to activeTasks.
 */
package unnamed;

public abstract class Task {
public static SyncVector activeTasks;
public static SyncVector pendingTasks;
public static SyncVector primaryList;
public static SyncVector secondaryList;

static {
activeTasks = new SyncVector();
pendingTasks = new SyncVector();
primaryList = new SyncVector();
secondaryList = new SyncVector();
}

public abstract void draw(ScaledGraphics g);

public abstract void update();

public Task() {
super();
}

}// end of class
