/*
 * Mutable record of x position and speed, y position and facing.
 */
package app.strings;

public final class Cell {

    public int posX;
    public int speedX;
    public int posY;
    public int facing;
}
