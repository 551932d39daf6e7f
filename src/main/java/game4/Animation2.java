/*
 * Animation data with its creation and last-request timestamps.
 */
package game4;

public final class Animation2 {
    public short[] sequence;
    public Spot[] parts;
    public RecordData[] frames;
    public long timestamp = System.currentTimeMillis();
    public long lastRequest = 0;
}
