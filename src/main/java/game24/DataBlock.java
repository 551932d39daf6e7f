/*
 * Holds a raw byte payload in its public bytes field.
 */
package game24;

public final class DataBlock
{
	public byte[] bytes;

	public DataBlock()
	{
		new SyncVector();
		new SyncVector();
	}
}
