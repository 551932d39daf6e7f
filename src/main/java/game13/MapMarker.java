package game13;

public class MapMarker {
    public int altitude;
    public int posX;
    public int posY;
}
