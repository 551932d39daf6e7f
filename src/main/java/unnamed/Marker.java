package unnamed;

public class Marker {
    public int node;
}
