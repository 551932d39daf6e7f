package game16;

public final class Vertex {
    public int x, y, z;
    // gen-begin
    public int imageIndex;
    public int offsetX;
    public int offsetY;
    // gen-end
}
