package game23;

public class DrawStyle {
    public static int anchor;
}
