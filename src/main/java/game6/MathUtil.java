package game6;

public class MathUtil {
    public static int abs(int value) {
        return Math.abs(value);
    }
    public static int atan2(int adj, int opp) {
        return Trig.atan2(adj, opp);
    }
    // Whole-number distance between (x1, y1) and (x2, y2).
    public static int distance(int x1, int y1, int x2, int y2) {
        long dx = x2 - x1;
        long dy = y2 - y1;
        return (int) Math.sqrt((double) (dx * dx + dy * dy));
    }
}
