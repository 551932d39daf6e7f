/*
 * Plain mutable record of integer position, speed, kind, size, offsets, sprite id and value.
 */
package game17;

public final class Motion {

    public Motion() {

    }

    public int x;
    public int y;
    public int speed;
    public int kind;

    public int height;
    public int offsetX;
    public int offsetY;
    public int spriteId;
    public int value;
    public int width;
}
