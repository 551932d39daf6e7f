package game14;

/** The offsets and images of each kind's animation frames, from the hidden tables: no values. */
public final class AnimData {
    public static int[] firstKindX;
    public static int[] firstKindY;
    public static int[] secondKindX;
    public static int[] secondKindY;
    public static int[] thirdKindX;
    public static int[] thirdKindY;
    public static int[] frameImages;
}
