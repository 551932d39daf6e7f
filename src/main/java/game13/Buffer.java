/*
 * Plain holder for a byte array in its public bytes field.
 */
package game13;

public final class Buffer {
	public Buffer() {
		new SyncVector();
		new SyncVector();
	}

	public byte[] bytes;
}
