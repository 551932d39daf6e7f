package game23;

public class MathUtil {
    public static int abs(int value) {
        return value < 0 ? -value : value;
    }


}
