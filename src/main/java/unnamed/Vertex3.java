package unnamed;

public final class Vertex3 {
public int x;
public int y;
public int z;

public Vertex3() {
super();
}
    public byte frame;
}// end of class
