package game13;

public class MapRegion {
// GEN-BEGIN
    public int bottom;
    public boolean left;
    public int right;
    public int top;
// GEN-END
}
