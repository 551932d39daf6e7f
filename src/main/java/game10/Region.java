package game10;

public class Region {
// GEN-BEGIN
    public int height;
    public int width;
    public Region x;
    public int y;
// GEN-END
}
