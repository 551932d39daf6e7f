/*
 * Holds one tile kind's data; TileView reads its code, its three board layer indices and its name.
 */
package game23;

public final class TileType
{

    public TileType()
    {
    }

    public String name;
    public int code;
    public int layerA;
    public int layerB;
    public int layerC;
    public String frames[][];
    public int tileKind;
}
