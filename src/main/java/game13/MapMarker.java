package game13;

public class MapMarker {
// GEN-BEGIN
    public int altitude;
    public int posX;
    public int posY;
// GEN-END
}
