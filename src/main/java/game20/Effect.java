/*
 * Base for effects that are ticked by update and drawn by render; the static lists are shared by
 * all subclasses, and AnimatedEffect registers itself in activeEffects.
 */
package game20;

public abstract class Effect {
   public static SynchronizedVector activeEffects = new SynchronizedVector();
   public static SynchronizedVector pendingEffects = new SynchronizedVector();
   public static SynchronizedVector primary = new SynchronizedVector();
   public static SynchronizedVector secondary = new SynchronizedVector();

   public abstract void update();

   public abstract void render(ScaledGraphics graphics);
}
