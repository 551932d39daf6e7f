/*
 * Carries a raw byte array in its public data field.
 */
package app.strings;

public final class Chunk {
    public byte[] data;
    public Chunk() {
        new SyncVector();
        new SyncVector();
    }
}
