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

    /** the world is reset: the objects that stood on the map are dropped */
    public static void resetAll() {
        if (World.animatedTiles != null) {
            World.animatedTiles.removeAllElements();
        }
    }
}
