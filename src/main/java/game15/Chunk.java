/*
 * Holds one public byte array; the constructor also builds two SyncVector instances.
 */
package game15;

public final class Chunk {
	public byte[] data;

	public Chunk() {
		new SyncVector();
		new SyncVector();
	}
}
