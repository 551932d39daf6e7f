/*
 * Parsed animation layout; frameIndices stays null in placeholders, lastRequest paces re-requests,
 * and timestamp drives cache eviction.
 */
package game19;

public final class SpriteData {
   public long timestamp = System.currentTimeMillis();
   public long lastRequest = 0L;
   public short[] frameIndices;
   public LevelData[] frames;
   public Vec[] parts;
}
