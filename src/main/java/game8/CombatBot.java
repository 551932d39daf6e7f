package game8;

/** The fighting task; a pending reset is taken up when the worker starts it again. */
public class CombatBot extends BaseHandler {
    public static boolean pendingReset;
}
