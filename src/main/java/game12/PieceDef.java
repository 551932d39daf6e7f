/*
 * Data for one piece type, read by Piece when updating and drawing.
 */
package game12;

public final class PieceDef {

    public int kind;
    public String spriteName;
    public String[][] frames;
    public int partOneIndex;
    public int partTwoIndex;
    public int partThreeIndex;

    public int id;
}
