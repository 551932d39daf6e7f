package game8;

public class Geometry {
    public static int distance(int p0, int p1, int p2, int p3) {
        return 0;
    }
}
