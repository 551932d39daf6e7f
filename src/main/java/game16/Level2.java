/*
 * Public mutable fields for grid size, difficulty, time limit, texts, Sprite5 objects and several
 * ids. The static active field is shared by every instance.
 */
package game16;

public final class Level2 {
    public int cols;
    public int rows;
    public byte difficulty;
    public int timeLimit;
    public String title;
    public String[] messages;
    public Sprite5[] objects;
    public static int active;
    public int frameId;
    public int offsetX;
    public int offsetY;
    public int pathId;
    public int sheetId;
    public int status;
    public int typeCode;
    public int typeIndex;
}
