package game11;

public class Marker {
    public boolean enabled;
    public int gridX;
    public int gridY;
    public int x;
    public int y;
}
