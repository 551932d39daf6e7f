/*
 * Abstract base for objects updated and rendered each tick; the static lists are shared by every
 * subclass, and Animation2 adds and removes itself in activeList.
 */
package game19;

public abstract class Effect {
   public static SyncVector activeList = new SyncVector();
   public static SyncVector pendingList = new SyncVector();
   public static SyncVector queueA = new SyncVector();
   public static SyncVector queueB = new SyncVector();

   public abstract void render(ScaledGraphics graphics);

   public abstract void update();
}
