/*
 * Abstract base for objects that are both drawn and stepped. Its four static SyncVector lists are
 * shared by every subclass, and Animation2.spawn adds new instances to activeActors.
 */
package app.strings;

public abstract class Actor {
    public abstract void draw(ScaledGraphics g);
    public abstract void update();
    public static SyncVector activeActors = new SyncVector();
    public static SyncVector idleActors = new SyncVector();
    public static SyncVector spawnQueue = new SyncVector();
    public static SyncVector removeQueue = new SyncVector();
}
