/*
 * Holds the state of one cell as public fields with no behavior; Board only allocates arrays of
 * Cell references.
 */
package game23;

public final class Cell {

    public short count;
    public byte variant;
    public byte level;
    public int frame;
    public int frameId;
    public int image;
    public int offsetX;
    public int offsetY;
    public int shiftX;
    public int shiftY;
    public int value;
    public int xOffset;
    public int yOffset;
}
