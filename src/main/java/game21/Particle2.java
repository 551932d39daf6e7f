/*
 * Holds four public int fields, x, speed, y and depth, all starting at zero.
 */
package game21;

public final class Particle2 {
        public int x;
        public int speed;
        public int y;
        public int depth;
}
