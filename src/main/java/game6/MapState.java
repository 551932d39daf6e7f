package game6;

public class MapState {
    public static boolean alphaLevel;
    public static short animState;
    public static boolean isPlainKey(int p0) {
        return false;
    }
}
