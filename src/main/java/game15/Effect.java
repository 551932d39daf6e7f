/*
 * Base type for effects driven each frame through update and paint; AnimEffect.spawn adds its
 * instances to the shared effects list.
 */
package game15;

public abstract class Effect {
    public static SyncVector effects = new SyncVector();
    public static SyncVector idleList = new SyncVector();
    public static SyncVector pendingList = new SyncVector();
    public static SyncVector activeList = new SyncVector();

    public abstract void update();
    public abstract void paint(ScaledGraphics gc);
}
