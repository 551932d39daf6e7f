package game23;

/** The sprites of the units by their id (Unit.cache), made once and kept. */
public class UnitCache {
    public java.util.Hashtable table = new java.util.Hashtable();
    public Object get(String a0) {
        return table.get(a0);
    }
    public void put(String a0, Sprite a1) {
        table.put(a0, a1);
    }
}
