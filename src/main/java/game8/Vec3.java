/*
 * Mutable integer point; the two-argument constructor leaves z at 0, and the flag argument is not
 * used.
 */
package game8;

/** 3D点 */
public final class Vec3 {
	public int x, y;
	public int z;
	

	public Vec3(int _x, int _y, int _z, int flag) {
		x = _x; y = _y; z = _z;

	}
	public Vec3(int _x, int _y) {
		x = _x; y = _y;

	}
}
