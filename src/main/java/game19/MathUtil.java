package game19;

public class MathUtil {

    public static int abs(int a0) {
        return 0;
    }
}
