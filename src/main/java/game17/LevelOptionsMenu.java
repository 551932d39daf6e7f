package game17;

public class LevelOptionsMenu {
    public static int alpha;
}
