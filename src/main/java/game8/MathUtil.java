package game8;

public class MathUtil {
    public static int absValue(int p0) {
        return 0;
    }
    public static int randomRange(int p0, byte p1) {
        return 0;
    }
    public static int abs(int p0) {
        return 0;
    }
}
