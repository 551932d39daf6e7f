package game6;

public class PathNode {
    public int startX;
    public int startY;
    public int x;
    public int y;
}
