package game23;

public class FrameOffset {
    public java.util.Hashtable byMap;
    public static java.util.Hashtable flippedTable;
    public int posX;
    public int posY;
    public static java.util.Hashtable specialTable;
    public static java.util.Hashtable uprightTable;
    public int weight;
}
