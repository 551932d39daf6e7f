package game10;

public class MathUtil {
    public static int randomRange(int low, int high) {
        return TrigTables.randomRange(low, high);
    }
    public static void recenterSprite(ScaledGraphics g) {
        TrigTables.recenterSprite(g);
    }
}
