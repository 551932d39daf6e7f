package game18;

public class NamedPoint {
    public int enabled;
    public int originX;
    public int originY;

}
