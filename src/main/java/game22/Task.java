/*
 * Base type for objects that are updated and drawn each tick; the shared static SyncVector lists
 * that hold tasks are created once at class load.
 */
package game22;

public abstract class Task
{
    public static SyncVector activeTasks;
    public static SyncVector pendingTasks;
    public static SyncVector tasksP;
    public static SyncVector tasksE;
    
    public Task() {
    }
    
    public abstract void update();
    
    public abstract void render(final ScaledGraphics graphics);
    
    static {
        Task.activeTasks = new SyncVector();
        Task.pendingTasks = new SyncVector();
        Task.tasksP = new SyncVector();
        Task.tasksE = new SyncVector();
    }
}
