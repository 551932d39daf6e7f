package game11;

public class Target {
    public int enabled;
    public int x;
    public int y;
}
