/*
 * Carries a single public byte array, data, for callers to fill.
 */
package game9;

public final class DataBlock
{

	public byte data[];

	public DataBlock()
	{
		new SyncVector();
		new SyncVector();
	}
}
