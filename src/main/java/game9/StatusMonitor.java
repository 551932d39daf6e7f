package game9;

import java.util.Calendar;

/**
 * Watches the state around the player for the automatic play: what was asked, what is near, the
 * time, and distances.
 */
public class StatusMonitor extends BaseTask {
    public static boolean fullscreenMode;
    public static boolean started;
    public static boolean alerted;
    public static boolean approached;
    public static boolean blocked;
    public static boolean cleared;
    public static boolean requested;
    public static boolean overdue;
    public static boolean holding;
    public static boolean syncPending;
    public static boolean roundActive;
    public static boolean reviewNeeded;

    /** Sends the player to the nearest monster. */
    public static void dispatchNearest() {
        Unit self = Unit.getInstance();
        if (self == null) {
            return;
        }
        Unit nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < World.monsters.size(); i++) {
            Unit monster = (Unit) World.monsters.elementAt(i);
            if (monster == null || monster.health <= 0) {
                continue;
            }
            int distance = isqrtDistance(self.posX, self.posY, monster.posX, monster.posY);
            if (distance < best) {
                best = distance;
                nearest = monster;
            }
        }
        if (nearest != null) {
            self.target = nearest;
            Unit.moveTo(nearest.posX, nearest.posY);
        }
    }

    public static boolean hasTypeRequest() {
        return requested;
    }

    /** No monster is left to fight. */
    public static boolean hasNoCandidate() {
        for (int i = 0; i < World.monsters.size(); i++) {
            Unit monster = (Unit) World.monsters.elementAt(i);
            if (monster != null && monster.health > 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isOverdue() {
        return overdue;
    }

    /** The player's level, as the rating sent in reports. */
    public static String ratingLabel() {
        Unit self = Unit.getInstance();
        return self == null ? "" : String.valueOf(self.level);
    }

    /** The name of a unit near the player that is not of its team, or null. */
    public static String findForeignName() {
        Unit self = Unit.getInstance();
        if (self == null) {
            return null;
        }
        for (int i = 0; i < World.units.size(); i++) {
            Unit unit = (Unit) World.units.elementAt(i);
            if (unit != null && unit != self && unit.teamId != self.teamId && unit.displayName != null) {
                return unit.displayName;
            }
        }
        return null;
    }

    public static boolean isInBand() {
        return roundActive;
    }

    public static boolean isPriorityZone() {
        return holding;
    }

    /** A field of the phone's clock (a java.util.Calendar field number). */
    public static int getTimeField(int field) {
        return Calendar.getInstance().get(field);
    }

    public static int getWeekday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /** The distance between two points, as a whole number (integer square root). */
    public static int isqrtDistance(int x1, int y1, int x2, int y2) {
        long dx = x2 - x1;
        long dy = y2 - y1;
        long square = dx * dx + dy * dy;
        long root = (long) Math.sqrt((double) square);
        while (root * root > square) {
            root--;
        }
        while ((root + 1) * (root + 1) <= square) {
            root++;
        }
        return (int) root;
    }
}
