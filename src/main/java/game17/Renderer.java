package game17;

public class Renderer {
    public static int highlightColor;
}
