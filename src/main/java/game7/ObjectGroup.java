/*
 * Pairs a size count with an array of Vector3 points.
 */
package game7;

public final class ObjectGroup {
    public int size;
    public Vector3[] points;
}
