package game22;

public class Structure {
    public boolean hit;
    public int x;
    public int y;
}
