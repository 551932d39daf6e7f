package game6;

public class MapItem {
    public Ability template;
    public int x;
    public int y;
}
