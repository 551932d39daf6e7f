package game4;

public class LookupTable {
    public Object table;

    public void put(String a0, Region a1) {
    }

    public void put(String a0, int[][] a1) {
    }
}
