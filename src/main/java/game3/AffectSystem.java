package game3;

public class AffectSystem {
    public static int animFlag;  // CombatTask.java:58
    public static int difficulty;  // CombatTask.java:71
}
