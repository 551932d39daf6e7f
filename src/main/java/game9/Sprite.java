/*
 * Base type for objects that are drawn and stepped each tick. AnimatedSprite adds itself to
 * activeList and removes itself there when finished; the other three lists are created at class
 * load.
 */
package game9;

public abstract class Sprite
{

    public static SyncVector activeList = new SyncVector();
    public static SyncVector removedList = new SyncVector();
    public static SyncVector pausedList;
    public static SyncVector queuedList;

    static
    {
        pausedList = new SyncVector();
        queuedList = new SyncVector();
    }

	public abstract void render(ScaledGraphics scaledgraphics);

	public abstract void update();
}
