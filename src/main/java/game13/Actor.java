/*
 * Abstract base for game objects that draw themselves and update each tick, with four shared
 * static lists grouping actors by state and static tuning values shared by all subclasses.
 */
package game13;

public abstract class Actor {
	public static SyncVector active = new SyncVector();
	public static SyncVector paused = new SyncVector();
	public static SyncVector queued = new SyncVector();
	public static SyncVector finished = new SyncVector();

	public abstract void draw(ScaledGraphics g);

	public abstract void update();
    public static int attackDelay;
    public static int followDistance;
    public static int searchRadius;
    public Message[] slots;
    public Actor target;
    public static int walkDelay;
    public int x;
    public int y;
}
