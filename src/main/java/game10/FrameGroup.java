/*
 * Pairs a count with an array of Vector3 entries.
 */
package game10;

public final class FrameGroup {
    public int count;
    public Vector3[] items;
}
