package game17;

public class Fonts {
    public static Object getDefault() { return null; }
}
