package game22;

public class Boundary {
    public int maxCount;
}
