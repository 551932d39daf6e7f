/*
 * Plain record of four public int fields with no behaviour.
 */
package game13;

public final class Particle {
    public int kind;
    public int x;
    public int y;
    public int speed;
}
