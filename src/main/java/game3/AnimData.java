/*
 * Animation record; timestamp is set at construction and drives age-based eviction in
 * AnimatedEffect.purgeData.
 */
package game3;

public final class AnimData {
   public long timestamp;
   public long requestTime = 0L;
   public short[] frameOrder;
   public MapData[] frames;
   public Coords[] parts;

   public AnimData() {
      this.timestamp = System.currentTimeMillis();
   }
}
