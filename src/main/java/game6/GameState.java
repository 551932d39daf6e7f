package game6;

import java.util.Vector;

public class GameState {
    public static int hazardLevel;
    public static boolean mirrored;
    public static Vector unitList;
    public static int applyEvent(int p0, int p1, int p2) {
        return 0;
    }
}
