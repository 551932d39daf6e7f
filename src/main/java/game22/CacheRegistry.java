package game22;

public class CacheRegistry {
}
