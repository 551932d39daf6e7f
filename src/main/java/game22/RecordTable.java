package game22;

public class RecordTable {
    public void lookup(String p0) {}
}
