package game5;

public class MathUtil {
    public static int abs(int value) {
        return value < 0 ? -value : value;
    }
    public static int atan2(int y, int x) {
        int degrees = (int) Math.toDegrees(Math.atan2(y, x));
        return degrees < 0 ? degrees + 360 : degrees;
    }
}
