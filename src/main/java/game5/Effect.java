package game5;

public abstract class Effect
{
	public static SyncVector active;
	public static SyncVector pending;
	public static SyncVector idle;
	/**
	 * Updates the effect each frame.
	 */
	public abstract void update();
	
	/**
	 * Draws the effect to the screen.
	 */
	public abstract void draw ( final ScaledGraphics param0 );
	
	static {
		Effect.active = new SyncVector();
		Effect.idle = new SyncVector();
		Effect.pending = new SyncVector();
		Effect.exclusive = new SyncVector();
	}
	
	public static SyncVector exclusive;

    public static java.util.Vector activeEffects = new java.util.Vector();
}
