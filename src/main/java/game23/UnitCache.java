package game23;

/** The sprites of the units by their id (Unit.cache), made once and kept. */
public class UnitCache {
    public java.util.Hashtable table = new java.util.Hashtable();
    public Object get(String key) {
        return table.get(key);
    }
    public void put(String key, Sprite sprite) {
        table.put(key, sprite);
    }
}
