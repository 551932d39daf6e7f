/*
 * Base for animated effects, with static queues shared by all subclasses; AnimatedEffect adds and
 * removes itself on activeQueue.
 */
package game21;

public abstract class Effect {
   public static SyncVector activeQueue = new SyncVector();
   public static SyncVector freeQueue = new SyncVector();
   public static SyncVector pendingQueue = new SyncVector();
   public static SyncVector readyQueue = new SyncVector();

   public abstract void update();

   public abstract void render(ScaledGraphics graphics);
}
