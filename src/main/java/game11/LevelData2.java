/*
 * Holds a level entry's Level3 blocks, label, index, flag and type, with no behaviour of its own.
 */
package game11;

public final class LevelData2 {
    public Level3[] blocks;
    public String label;
    public int index;
    public int flag;
    public int type;
}
