/*
 * Holds three integer components, vx, vy and vz, and nothing more.
 */
package game7;

public final class Vector3 {
    public int vx, vy, vz;

    public Vector3() {
    }
}
