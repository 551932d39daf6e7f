/*
 * Holds a raw byte payload in a public field for callers to fill.
 */
package game5;

public final class Packet
{
	public byte[] payload;
	
	public Packet () { new SyncVector(); new SyncVector(); }
}
