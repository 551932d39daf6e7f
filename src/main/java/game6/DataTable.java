package game6;

public class DataTable {
    public LookupTable map;
    public Enemy elementAt(int p0) {
        return null;
    }
    public void put(String p0, LevelMap p1) {
    }
    public void put(String p0, int[][] p1) {
    }
    public int size() {
        return 0;
    }
}
