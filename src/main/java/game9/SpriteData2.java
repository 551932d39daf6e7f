/*
 * Holds one sprite's parsed layout. created stamps construction time for age-based eviction, and
 * lastRequest times re-requests while indices is still null.
 */
package game9;

public final class SpriteData2
{

	public short indices[];
	public Particle frames[];
	public SpriteData clips[];
	public long created;
	public long lastRequest;

	public SpriteData2()
	{
		lastRequest = 0L;
		created = System.currentTimeMillis();
	}
}
