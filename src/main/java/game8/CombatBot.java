package game8;

public class CombatBot extends BaseHandler {
    public static boolean pendingReset;
}
