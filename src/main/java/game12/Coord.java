/*
 * Holds a mutable integer position; the two-argument constructor leaves posZ at 0.
 */
package game12;

public final class Coord {
	public Coord(int x, int y) {
		posX = x;
		posY = y;
	}
	
	public Coord(int x, int y, int z, int ended) {
		posX = x;
		posY = y;
		posZ = z;
	}
	
	/** x */
	public int posX;
	
	/** y */
	public int posY;
	
	/** z */
	public int posZ;
}
