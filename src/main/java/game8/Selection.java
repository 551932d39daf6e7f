package game8;

public class Selection {
    public static TimedSprite activeAnim;
    public static TimedSprite currentAnim;
}
