/*
 * Holds a public byte array; its constructor also creates two SyncVector objects.
 */
package game16;

public final class Buffer {
    public byte[] data;
    public Buffer()
    {
        new SyncVector();
        new SyncVector();
    }
}
