/*
 * Base type declaring update and draw for effects, with four shared static SyncVector lists;
 * Animator adds and removes itself in active.
 */
package game7;

public abstract class Effect2 {
    public static SyncVector active = new SyncVector();
    public static SyncVector pending = new SyncVector();
    public static SyncVector layerBack = new SyncVector();
    public static SyncVector layerFront = new SyncVector();

    public abstract void draw(ScaledGraphics g);

    public abstract void update();
}
