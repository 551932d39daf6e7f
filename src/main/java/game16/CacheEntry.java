/*
 * Holds a sort order plus key and value strings, nothing more.
 */
package game16;

public final class CacheEntry {
    public int sortOrder;
    public String key;
    public String value;
}
