package game12;

public class MathUtil {

    public static int cos(int p0) {
        return 0;
    }

    public static int sin(int p0) {
        return 0;
    }

    public static int abs(int p0) {
        return 0;
    }

    public static int atan2Deg(int p0, int p1) {
        return 0;
    }

    public static int normalizeAngle(int p0) {
        return 0;
    }

    public static void distance(int p0, int p1, int p2, int p3) {
    }
}
