package game11;

// Where a shot of a sprite field hit: kept in the level's effects with its field and spot.
public class ImpactEffect {
    public final SpriteField field;
    public final Position position;
    public final int x;
    public final int y;
    public final long startTime;

    public ImpactEffect(SpriteField field, Position position, int x, int y) {
        this.field = field;
        this.position = position;
        this.x = x;
        this.y = y;
        this.startTime = System.currentTimeMillis();
        if (Level2.effects != null) {
            Level2.effects.addElement(this);
        }
    }
}
