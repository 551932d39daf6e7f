package game6;

public class MathUtil {
    public static int abs(int p0) {
        return 0;
    }
    public static int atan2(int p0, int p1) {
        return 0;
    }
    public static int distance(int p0, int p1, int p2, int p3) {
        return 0;
    }
}
