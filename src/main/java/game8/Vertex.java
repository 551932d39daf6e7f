package game8;

public final class Vertex {

    public int coordX;
    public int coordY;
    public int coordZ;

}
