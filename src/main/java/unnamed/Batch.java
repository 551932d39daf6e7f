package unnamed;

public final class Batch {
public int count;
public Vertex3[] vertices;

public Batch() {
super();
}
    public int id;
}// end of class
