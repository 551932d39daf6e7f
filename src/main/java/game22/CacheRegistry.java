package game22;

public class CacheRegistry {
    /** forgets the sprites kept so far: they are asked for again */
    public void reset() {
        if (SpriteCache.entryCache != null) {
            SpriteCache.entryCache.clear();
        }
    }
}
