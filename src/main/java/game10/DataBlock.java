/*
 * Holds a byte payload; the constructor discards two new SyncVectors.
 */
package game10;

public final class DataBlock {
    public byte[] payload;

    public DataBlock() {
        new SyncVector();
        new SyncVector();
    }
}
