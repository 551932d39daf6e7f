package game18;

public class Anchor {
    public static int center;
    public static int leftCenter;
    public static int topCenter;

}
