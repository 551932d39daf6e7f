/*
 * Plain holder for a map: a Level3 tile array, width, name and several public int fields, with no
 * behaviour of its own.
 */
package game23;

public final class MapData {
    public Level3[] tiles;
    public int width;
    public String name;
    public int g;
    public int index;
    public int mode;
    public int state;
    public int value;
}
