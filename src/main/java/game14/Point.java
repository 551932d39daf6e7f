/*
 * Mutable holder of an x, y position with an optional depth; the four-argument constructor ignores
 * its last argument.
 */
package game14;

public final class Point {
    public int x, y;
    public int depth;
    
    public Point(int lx,int ly,int depth,int extra) {
        this.x = lx;
        this.y = ly;
        this.depth = depth;
    }
    
    public Point(int lx,int ly) {
        this.x = lx;
        this.y = ly;
    }
}
