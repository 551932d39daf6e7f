package unnamed;

public class Fonts {
    public static Object Font;
    public static Object level;
}
