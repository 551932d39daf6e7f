/*
 * Carries a byte array payload. The constructor also builds two SyncVector objects without keeping
 * them.
 */
package game8;

public final class Packet {

    public byte[] data;

    public Packet() {
        new SyncVector();
        new SyncVector();
    }
}
