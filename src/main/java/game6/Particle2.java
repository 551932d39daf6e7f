/*
 * Plain holder of four mutable int fields: x, y, velocity and variant.
 */
package game6;

public final class Particle2 {

	public int x;
	public int velocity;
	public int y;
	public int variant;
	
}
