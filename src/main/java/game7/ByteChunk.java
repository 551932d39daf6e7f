/*
 * Holds a payload byte array; its constructor builds two SyncVector objects and keeps neither.
 */
package game7;

public final class ByteChunk {
    public byte[] payload;
    public ByteChunk() { new SyncVector(); new SyncVector(); }
}
