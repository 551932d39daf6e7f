/*
 * Plain mutable holder of four public int fields, with no behaviour.
 */
package game16;

public final class Motion {
    public int x, y, phase, speed;
}
