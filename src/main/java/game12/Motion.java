/*
 * Mutable record of position, speed, size and a kind value, kind starting at zero.
 */
package game12;

public final class Motion {
    public int x;
    public int speed;

    public int y;
    public int kind = 0;
    public int width;
    public int height;
}
