package game13;

public class MapRegion {
// GEN-BEGIN
    public int bottom;
    public int left;
    public int right;
    public int top;
// GEN-END
}
