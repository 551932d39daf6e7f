/*
 * Plain mutable record of six int fields, all defaulting to zero.
 */
package game4;

public final class Cell {
    public int slot;
    public int dx;
    public int dy;
    public int frame;
    public int offsetX;
    public int offsetY;
}
