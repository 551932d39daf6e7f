package game17;

public class ViewOffset {
    public int x;
    public int y;
}
