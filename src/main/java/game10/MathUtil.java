package game10;

public class MathUtil {
// GEN-BEGIN
    public static int randomRange(int low, int high) {
        return TrigTables.randomRange(low, high);
    }
    public static void recenterSprite(ScaledGraphics a0) {
    }
// GEN-END
}
