package unnamed;

public class COF {
    public static int animMode;
    public static int modeByte;
}
