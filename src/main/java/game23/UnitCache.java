package game23;

public class UnitCache {
// GEN-BEGIN
    public java.util.Hashtable table;
    public Object get(String a0) { return null;
    }
    public void put(String a0, Sprite a1) {
    }
// GEN-END
}
