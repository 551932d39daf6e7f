package game5;

public class MathUtil {
    public static int abs(int arg0) {
        return arg0 < 0 ? -arg0 : arg0;
    }
    public static int atan2(int arg0, int arg1) {
        int degrees = (int) Math.toDegrees(Math.atan2(arg0, arg1));
        return degrees < 0 ? degrees + 360 : degrees;
    }
}
