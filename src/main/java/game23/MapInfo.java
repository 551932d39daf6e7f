package game23;

public class MapInfo {
// GEN-BEGIN
    public int mapType;
// GEN-END
}
