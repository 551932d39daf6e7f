package game21;

public class NodeLink {
    public int node;
}
