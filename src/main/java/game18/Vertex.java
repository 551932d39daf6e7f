/*
 * Holds three int coordinates plus four static ints shared by every instance.
 */
package game18;

public final class Vertex {

    public int x;
    public int y;
    public int z;
    public static int count;
    public static int offsetX;
    public static int offsetY;
    public static int spriteIndex;
}
