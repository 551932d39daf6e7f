/*
 * Abstract base for actors: subclasses supply update and draw, and four shared static SyncVector
 * lists hold actor instances.
 */
package game11;

public abstract class Actor3 {

    public static SyncVector activeActors = new SyncVector();
    public static SyncVector pendingActors = new SyncVector();
    public static SyncVector foregroundList = new SyncVector();
    public static SyncVector backgroundList = new SyncVector();

    public abstract void update();

    public abstract void draw(ScaledGraphics g);
}
