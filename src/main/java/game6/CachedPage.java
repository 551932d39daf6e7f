/*
 * One animation page; frameOrder stays null while the page is only a request placeholder.
 */
package game6;

public final class CachedPage
{
    public Particle2[] parts;
    public MapData[] frames;
    public short[] frameOrder;
    public long requestedAt = 0L;
    public long createdAt;

    public CachedPage()
    {
        // This is the age that evictPages compares against.
        createdAt = System.currentTimeMillis();
    }
}
