package game21;

public class TileEntity {
    public int actionType;
    public Card info;
    public int posX;
    public int posY;
    public AppHost tile;
    public static TileInfo[] tileTypes;
}
