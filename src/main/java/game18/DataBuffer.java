/*
 * Holds a public byte payload; the constructor builds two SyncVectors and keeps neither.
 */
package game18;

public final class DataBuffer {

    public byte[] payload;


    public DataBuffer() {
        new SyncVector();
        new SyncVector();
    }

}
