package game19;

public class Constants {
    public static int maxTargets;
    public static int spriteSheet;
}
