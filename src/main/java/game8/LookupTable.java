package game8;

public class LookupTable {
    public java.util.Hashtable entries;
    public void put(String p0, Level2 p1) {
    }
    public void put(String p0, int[][] p1) {
    }
}
