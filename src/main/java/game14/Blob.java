/*
 * Holds a raw byte array, which stays null until a caller assigns it.
 */
package game14;

public final class Blob {
    public byte[] data = null;

    public Blob() {
        new SyncVector();
        new SyncVector();
    }
}
