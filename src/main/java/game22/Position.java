/*
 * Plain holder for two coordinates, a speed and a frame number.
 */
package game22;

public final class Position
{
    public int posX;
    public int speed;
    public int posY;
    public int frame;
}
