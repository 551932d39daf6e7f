package game23;

public class Tile {
// GEN-BEGIN
    public int kind;
    public int posX;
    public int posY;
    public Object tile;
// GEN-END
}
