package game18;

public class NamedPoint {
    public boolean enabled;
    public int originX;
    public int originY;

}
