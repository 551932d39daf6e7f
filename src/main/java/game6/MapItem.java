package game6;

public class MapItem {
    public int entryX;
    public int entryY;
    public Ability template;
    public int x;
    public int y;
}
