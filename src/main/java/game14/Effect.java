/*
 * Base for drawable effects: subclasses implement update and render, and static vectors hold
 * shared effect lists.
 */
package game14;

public abstract class Effect {
    public static SyncVector active = new SyncVector();
    public static SyncVector idle = new SyncVector();
    public static SyncVector primary = new SyncVector();
    public static SyncVector secondary = new SyncVector();

    public abstract void render(ScaledGraphics scaledGraphics);

    public abstract void update();
}
