package game16;

public abstract class Entity {

    public static SyncVector pending;

    // currently active (running) entities
    public static SyncVector running = new SyncVector();

    public static SyncVector finished;

    public static SyncVector active = new SyncVector();

    static {
        pending = new SyncVector();
        finished = new SyncVector();
    }

    /**
     * Updates the entity state.
     */
    public abstract void update();

    /**
     * Renders the entity.
     * @param g ScaledGraphics for drawing
     */
    public abstract void render(ScaledGraphics g);
}
