package game20;

/** An object standing on the map that skills can target: its tile and its state. */
public class MapObject {
    public int x;
    public int y;
    public int state;
}
