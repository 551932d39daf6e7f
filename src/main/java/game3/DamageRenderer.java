package game3;

public class DamageRenderer {
    public static void showText(String p0, int p1, Creature p2) { }
}
