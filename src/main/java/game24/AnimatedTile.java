package game24;

/**
 * An object standing on the map that the player can walk to and use (World.animatedTiles): where it stands,
 * its state and the card of its kind; the kinds' definitions are shared.
 */
public final class AnimatedTile {
    /** the definitions of the tile kinds (their option names) */
    public static TileDefinition[] definitions;

    public int posX;
    public int posY;
    public int state;
    /** the card of its kind */
    public Card type;
}
