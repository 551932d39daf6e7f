package game3;

public class AffectSystem {
    public static boolean animFlag;  // CombatTask.java:58
    public static boolean difficulty;  // CombatTask.java:71
}
