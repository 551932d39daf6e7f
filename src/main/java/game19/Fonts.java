package game19;

public class Fonts {
    public static int warning;
}
