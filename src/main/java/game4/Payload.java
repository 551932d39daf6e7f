/*
 * Holds a byte array; the constructor creates two SyncVectors without keeping them.
 */
package game4;

public final class Payload {

    public byte[] bytes;

    public Payload() {
        new SyncVector();
        new SyncVector();
    }
}
