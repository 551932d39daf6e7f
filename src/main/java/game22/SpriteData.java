/*
 * Parsed animation layout for one sprite id; an instance with null frameOrder serves as a
 * placeholder.
 */
package game22;

public final class SpriteData
{
    public LevelData[] frames;
    public Position[] frameRefs;
    public short[] frameOrder;
    public long loadTime;
    public long requestTime;
    
    public SpriteData() {
        this.requestTime = 0L;
        // loadTime sets the age used by purgeSprites, while requestTime, starting at 0, tracks the
        // last network request.
        this.loadTime = System.currentTimeMillis();
    }
}
