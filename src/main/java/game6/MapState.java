package game6;

public class MapState {
    public static int alphaLevel;
    public static short animState;
}
