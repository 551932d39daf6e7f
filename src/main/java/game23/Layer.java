/*
 * Base for objects that are stepped by update and drawn by render. The four static lists are
 * shared; for example, Animation adds itself to active.
 */
package game23;

public abstract class Layer {
	public static SyncVector active = new SyncVector();
    public static SyncVector idle = new SyncVector();
    public static SyncVector primary = new SyncVector();
    public static SyncVector secondary = new SyncVector();

    public abstract void update();

    public abstract void render(ScaledGraphics g);

}
