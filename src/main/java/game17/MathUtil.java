package game17;

public class MathUtil {
    public static int abs(int p0) { return 0; }
}
