package game24;

/** A panel drawn over a unit or the map; while one is active, skills wait in SkillQueue. */
public abstract class Overlay {
    /** The overlay now open, or null. */
    public static Overlay active;

    public abstract void draw(ScaledGraphics g);
}
