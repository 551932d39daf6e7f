package game7;

/** A unit standing on a tile of the map, with the item that makes its body. */
public class Unit3 {
    public Item2 body;
    public int tileX;
    public int tileY;
}
