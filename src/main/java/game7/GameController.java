package game7;

/** What the automatic play may target: the ranks allowed, the score so far, and a flag to act on. */
public final class GameController {
    public static boolean flagPending;
    /** The ranks the player may attack (hidden data) and the score of the run. */
    public static int[] allowedRanks;
    private static int score;
    private static SyncVector refused = new SyncVector();

    private GameController() {
    }

    public static void reset() {
        score = 0;
        flagPending = false;
        refused.removeAllElements();
    }

    public static void notify(String text) {
        MessageQueue.show(text);
    }

    public static int getScore() {
        return score;
    }

    public static void addScore(int points) {
        score += points;
    }

    public static boolean isAllowed(int rank) {
        if (allowedRanks == null) {
            return false;
        }
        for (int i = 0; i < allowedRanks.length; i++) {
            if (allowedRanks[i] == rank) {
                return true;
            }
        }
        return false;
    }

    /** Whether the item may be targeted: it is on and of a rank allowed, and not refused before. */
    public static boolean canTarget(Item2 item) {
        return item != null && item.enabled && isAllowed(item.rarity) && !refused.contains(item);
    }
}
