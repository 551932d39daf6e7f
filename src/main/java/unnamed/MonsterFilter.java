package unnamed;

public class MonsterFilter {
    public static boolean isIgnored(Monster a0) { return false; }
}
