package game23;

public final class MapData {
    public Level3[] tiles;
    public int width;
    public String name;
}
