/*
 * Parsed animation layout plus the timestamps that drive request retries and eviction.
 */
package game21;

public final class CachedPage {
   public long createdAt = System.currentTimeMillis();
   public long lastRequest = 0L;
   public short[] frameOrder;
   public TileData[] segments;
   public Particle2[] bones;
}
