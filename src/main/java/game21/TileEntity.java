package game21;

public class TileEntity {
    public int actionType;
    public AppHost info;
    public int posX;
    public int posY;
    public AppHost tile;
    public static int[] tileTypes;
}
