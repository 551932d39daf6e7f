package game24;

/** The definition of a tile kind: the names of its options, each a row of texts. */
public final class TileDefinition {
    public String[][] names;
}
