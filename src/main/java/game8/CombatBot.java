package game8;

public class CombatBot {
    public static boolean pendingReset;
}
