/*
 * Abstract base for tasks that update and render. Four shared static SyncVector lists hold groups
 * of tasks, and AnimationTask adds itself to activeTasks.
 */
package game8;

public abstract class Updatable {

    public static SyncVector activeTasks = new SyncVector();
    public static SyncVector idleTasks = new SyncVector();
    public static SyncVector pendingTasks = new SyncVector();
    public static SyncVector removedTasks = new SyncVector();

    public abstract void render(ScaledGraphics g);

    public abstract void update();
}
