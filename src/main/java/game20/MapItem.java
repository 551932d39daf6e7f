package game20;

/** An item lying on the map, as the minimap shows it: its position and kind. */
public class MapItem {
    public int itemX;
    public int itemY;
    public int kind;
}
