/*
 * Base for objects that are updated and rendered. Its four shared SyncVector lists include
 * activeEffects, which AnimatedEffect joins and leaves.
 */
package game18;

public abstract class Entity2  {


    public static SyncVector activeEffects = new SyncVector();
    public static SyncVector idleEffects = new SyncVector();
    public static SyncVector pendingTasks = new SyncVector();
    public static SyncVector finishedTasks = new SyncVector();


    public abstract void render(ScaledGraphics g2);

    public abstract void update();



}
