package game22;

public class Terrain {
    public int index;
    public int offset;
    public int[] steps;
    public int[] tiles;
}
