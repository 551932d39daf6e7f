package game6;

public class NodeLink {
    public int maxValue;
}
