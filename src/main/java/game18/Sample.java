/*
 * Plain data holder for a count and two signed byte deltas.
 */
package game18;

public final class Sample {
    public int count;
    public byte yDelta;
    public byte nDelta;
}
