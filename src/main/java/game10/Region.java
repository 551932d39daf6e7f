package game10;

public class Region {
// GEN-BEGIN
    public int height;
    public int width;
    public int x;
    public int y;
// GEN-END
}
