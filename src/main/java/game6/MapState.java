package game6;

public class MapState {
    public static boolean alphaLevel;
    public static short animState;
}
