package game11;

public class Marker {
    public int enabled;
    public int gridX;
    public int gridY;
}
