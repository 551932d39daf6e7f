/*
 * Base type with update and draw hooks, plus four shared SyncVector lists; AnimatedSprite adds and
 * removes itself in activeList.
 */
package game10;

public abstract class Renderable {
    public abstract void update();

    public abstract void draw(ScaledGraphics scaledGraphics);

    public static SyncVector bottomLayer = new SyncVector();
    public static SyncVector activeList = new SyncVector();
    public static SyncVector pendingList = new SyncVector();
    public static SyncVector topLayer = new SyncVector();
}
