/*
 * Mutable record of one cell's row, index, level, two labels, width and height, all set by the
 * constructor, which widens level from a byte; the cell field is not set there and starts at 0.
 */
package game16;

public final class CellInfo {
    public int row;
    public int index;
    public int level;
    public String label;
    public String secondLabel;
    public int width;
    public int height;

    public CellInfo(byte level, int row, int index, String label, String secondLabel, int width, int height) {
        this.row = row;
        this.index = index;
        this.level = level;
        this.label = label;
        this.secondLabel = secondLabel;
        this.width = width;
        this.height = height;
    }
    public int cell;
}
