/*
 * Plain mutable holder for bounds, size, offsets, spacing and grid counts, with no behaviour.
 */
package game21;

public final class Layout {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public int spacing;
    public int padding;
    public int margin;
    public int columns;
    public int rows;

}
