package game23;

public class MathUtil {
// GEN-BEGIN
    public static int abs(int a0) { return 0;
    }
// GEN-END
}
