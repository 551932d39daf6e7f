package game10;

public class MathUtil {
// GEN-BEGIN
    public static int randomRange(int a0, int a1) { return 0;
    }
    public static void recenterSprite(ScaledGraphics a0) {
    }
// GEN-END
}
