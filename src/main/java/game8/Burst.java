package game8;

/** A burst a falling sprite leaves where it lands. */
public class Burst {
    private final SpriteLayer layer;
    private final Coord at;

    public Burst(SpriteLayer layer, Coord at, int x, int y) {
        this.layer = layer;
        this.at = at;
    }
}
