package game22;

public class RecordTable {
    public java.util.Hashtable entries = new java.util.Hashtable();

    public Object lookup(String key) {
        return key == null ? null : entries.get(key);
    }
}
