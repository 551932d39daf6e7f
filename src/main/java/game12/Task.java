/*
 * Base for work that is updated and drawn each frame by a ScaledGraphics; the four SyncVector
 * lists and the Vector are static, so every subclass shares them.
 */
package game12;

import java.util.Vector;

public abstract class Task {
   public static SyncVector activeTasks = new SyncVector();
   public static SyncVector pausedTasks = new SyncVector();
   public static SyncVector idleTasks = new SyncVector();
   public static SyncVector deferredTasks = new SyncVector();

   /**
    * Called once per tick; subclasses may remove themselves from the shared lists here.
    */
   public abstract void update();

   public abstract void draw(ScaledGraphics graphics);
    public static Vector pendingTasks;
}
