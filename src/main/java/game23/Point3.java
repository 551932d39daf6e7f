/*
 * Holds two coordinates, a horizontal speed and an animation frame index.
 */
package game23;

public final class Point3 {
	public int x;
	
	public int speedX;
	
	public int y;
	
	public int frame;
}
