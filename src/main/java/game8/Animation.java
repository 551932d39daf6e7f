/*
 * Holds one parsed animation. It is timestamped at construction so the cache can evict it by age.
 */
package game8;

public final class Animation {

    public short[] frameOrder;
    public long loadTime;
    public Particle2[] parts;
    public LevelData[] poses;
    public long requestTime = 0L;

    public Animation() {
        loadTime = System.currentTimeMillis();
    }
}
