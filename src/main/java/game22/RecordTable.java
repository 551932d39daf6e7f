package game22;

public class RecordTable {
    public Object lookup(String p0) { return null; }
}
