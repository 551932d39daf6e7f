package game8;

public class Mask {
    public static int defaultMask;
}
