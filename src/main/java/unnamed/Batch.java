package unnamed;

public final class Batch {
public int count;
public Vertex3[] vertices;

public Batch() {
super();
}

}// end of class
