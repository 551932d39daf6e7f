package game13;

public abstract class Actor {
	public static SyncVector active = new SyncVector();
	public static SyncVector paused = new SyncVector();
	public static SyncVector queued = new SyncVector();
	public static SyncVector finished = new SyncVector();

	public abstract void draw(ScaledGraphics g);

	public abstract void update();
}
