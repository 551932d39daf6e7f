package game4;

public class MathUtil {

    public static int abs(int a0) {
        return 0;
    }

    public static int randomInt(int a0) {
        return 0;
    }

    public static int randomRange(int a0, int a1) {
        return 0;
    }
}
