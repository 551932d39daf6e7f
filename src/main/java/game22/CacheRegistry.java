package game22;

public class CacheRegistry {
    public void reset() {}
}
