/*
 * Base for objects driven through update and render; AnimatedEffect.spawn adds instances to the
 * shared static active list.
 */
package game3;

public abstract class Actor {
   public static SyncVector active = new SyncVector();
   public static SyncVector idle = new SyncVector();
   public static SyncVector prioritized = new SyncVector();
   public static SyncVector backlog = new SyncVector();

   public abstract void update();

   public abstract void render(ScaledGraphics graphics);
}
