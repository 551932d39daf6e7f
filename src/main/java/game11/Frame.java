/*
 * Plain mutable record of eight public int fields, with no behaviour.
 */
package game11;

public final class Frame {
    public int image;

    public int offsetX;
    public int offsetY;
    public int index;
    public int frame;
    public int id;
    public int x;
    public int y;
}
