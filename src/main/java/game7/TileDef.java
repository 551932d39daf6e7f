package game7;

/**
 * Describes a tile type: its label key, tile code and the three indices into
 * GameState.partTables used to draw its stacked parts.
 */
public final class TileDef {
    public String imageKey;
    public int code, partIndex1, partIndex3, partIndex2;
    public String[][] frames;
}
