/*
 * Holds four edge coordinates and a set of integer counters as public mutable fields, with no
 * behaviour of its own.
 */
package game11;

public final class Bounds {

    public int left;
    public int top;
    public int right;
    public int bottom;
    public int gold;
    public int kills;
    public int itemIndex;
    public int mode;
    public int frameIndex;
    public int noteCount;
    public int offset;
    public int lives;
    public int height;

}
