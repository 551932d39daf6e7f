package game12;

public class TargetPoint {
    public int x;
    public int y;
    public boolean farHidden;
}
