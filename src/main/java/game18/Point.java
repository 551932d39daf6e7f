/*
 * A plain record of a position, a width and a frame index.
 */
package game18;

public final class Point {
    public int x;
    public int width;
    public int y;
    public int frame;
}
