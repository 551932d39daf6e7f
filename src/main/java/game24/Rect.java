/*
 * Mutable rectangle with a position and a size, stored as public int fields.
 */
package game24;

public final class Rect {
    public int x;
    public int y;
    public int width;
    public int height;
}
