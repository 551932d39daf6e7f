package game3;

public class AffectSystem {
    public static int animFlag;
    public static int difficulty;
}
