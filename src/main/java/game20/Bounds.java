/*
 * Plain mutable holder for a position, a speed and a frame index.
 */
package game20;

public final class Bounds {

    public int posX;
    public int posY;
    public int speed;
    public int frame;
}
