package game22;

public class Animation {
    public static int animState;
}
