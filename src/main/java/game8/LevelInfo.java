package game8;

/**
 * LevelInfo holds a level's "#" label template and codes.
 */
public final class LevelInfo {
    public String label;
    public int type;
    public int flags;
    public int code;
    public int key;
}
