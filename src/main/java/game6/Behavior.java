/*
 * Abstract base for objects driven by update and render, sharing four static lists;
 * Animation2.spawn adds to updateList and instances remove themselves when finished.
 */
package game6;

public abstract class Behavior
{
    public static SyncedList updateList = new SyncedList();
    public static SyncedList drawList;
    public static SyncedList lateList = new SyncedList();
    public static SyncedList idleList;

    public abstract void update();

    public abstract void render(ScaledGraphics g);

    public Behavior()
    {
    }

    static
    {
        drawList = new SyncedList();
        idleList = new SyncedList();
    }
}
