package game8;

public final class Vertex {

    public int coordX;
    public int coordY;
    public int coordZ;
    public static int dx;
    public static int dy;
    public static int image;
    public static int value;
}
