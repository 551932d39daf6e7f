package game17;

public class Target {
    public int col;
    public boolean enabled;
    public int row;
}
