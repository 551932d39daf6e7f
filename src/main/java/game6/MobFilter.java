package game6;

public class MobFilter {
    public static boolean shouldHide(Mob p0) {
        return false;
    }
}
