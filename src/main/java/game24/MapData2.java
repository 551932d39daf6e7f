package game24;

public final class MapData2 {
    public String[] lines;
    public Sprite3[] actors;
    public String title;
    public int width;
    public byte mode;
    public int alignment;
    public int tickCount;
}
