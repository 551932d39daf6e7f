package game7;

/**
 * The state of the fight the automatic play follows: the opponent nearest to the player, the range
 * it must stay in, and the phases done.
 */
public final class StateController {
    public static boolean ready;
    public static boolean useAdvancedMode;
    public static boolean resetRequested;
    public static boolean phase1Done;
    public static boolean phase2Done;
    public static boolean phase3Done;
    public static boolean retryOne;
    public static boolean retryTwo;
    public static boolean retryThree;
    /** The range and band the opponent is kept in (hidden data). */
    public static int range;
    public static int bandMin;
    public static int bandMax;
    /** A call waiting for the nearest opponent. */
    private static boolean callPending;

    private StateController() {
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        return TrigTables.abs(x1 - x2) + TrigTables.abs(y1 - y2);
    }

    /** The other character nearest to the local player, or null. */
    public static Actor nearestOpponent() {
        Actor me = Actor.getLocalPlayer();
        if (me == null) {
            return null;
        }
        Actor best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < GameState.players.size(); i++) {
            Object o = GameState.players.elementAt(i);
            if (o instanceof Actor && o != me) {
                Actor a = (Actor) o;
                int d = distance(me.posX, me.posY, a.posX, a.posY);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = a;
                }
            }
        }
        return best;
    }

    public static boolean hasNoCurrentOpponent() {
        return nearestOpponent() == null;
    }

    public static boolean isOpponentOutsideRange() {
        Actor me = Actor.getLocalPlayer();
        Actor other = nearestOpponent();
        return me == null || other == null || distance(me.posX, me.posY, other.posX, other.posY) > range;
    }

    public static boolean isInRange() {
        return !isOpponentOutsideRange();
    }

    public static boolean isInBand() {
        Actor me = Actor.getLocalPlayer();
        Actor other = nearestOpponent();
        if (me == null || other == null) {
            return false;
        }
        int d = distance(me.posX, me.posY, other.posX, other.posY);
        return d >= bandMin && d <= bandMax;
    }

    public static String findOpponentName() {
        Actor other = nearestOpponent();
        return other == null ? null : other.name;
    }

    /** The code of the level the player is on: its map and zone. */
    public static String getLevelCode() {
        return MapRenderer.animationPhase + " " + MapRenderer.direction;
    }

    public static boolean hasPendingCall() {
        return callPending;
    }

    /** Sends the local player to the nearest opponent. */
    public static void dispatchClosestTarget() {
        callPending = false;
        Actor other = nearestOpponent();
        if (other != null) {
            Actor.walkTo(other.posX, other.posY);
        } else {
            callPending = true;
        }
    }
}
