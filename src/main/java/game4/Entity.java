package game4;

public abstract class Entity {
    public static SyncVector active = new SyncVector();
    public static SyncVector idle = new SyncVector();
    public static SyncVector pending = new SyncVector();

    public static SyncVector retired = new SyncVector();

    /**
     * Advances the entity by one step.
     */
    public abstract void update();

    /**
     * Draws the entity.
     *
     * @param g The graphics object to draw with.
     */
    public abstract void render(ScaledGraphics g);
}
