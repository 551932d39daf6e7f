package unnamed;

public class MathUtil {
    public static int abs(int a0) { return 0; }
    public static int direction(int a0, int a1) { return 0; }
    public static int projectX(Object a0, int a1) { return 0; }
    public static int projectY(Object a0, int a1) { return 0; }
    public static Object randomRange(int a0, byte a1) { return null; }
}
