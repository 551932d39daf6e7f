package game16;

public final class Vertex {
    public int x, y, z;
}
