package game22;

public class Palette {
    public static byte colorIndex;
}
