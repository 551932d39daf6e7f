package game22;

public class Target {
    public boolean flag;
    public int x;
    public int y;
}
