package game3;

public class Palette {
    public static int zero;
}
