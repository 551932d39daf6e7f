package game12;

public class BaseTask {
    public static int selected;
    public static Vector selectedList;
    public static Vector targetList;
    public int startTime;
    public int startValue;
    public int startExp;
    public static int goalDifficulty;
    public static int goalLevel;
    public static int marker;
    public static Vector group;
    public static Vector targets;

    public static void register(Creature p0) {
    }

    public static void isPlayerDead() {
    }

    public static void canRun() {
    }

    public static void isBlocked(Actor p0) {
    }

    public static void setBlockedState(boolean p0) {
    }

    public static void clear() {
    }

    public static void clearPath() {
    }

    public static void refreshState() {
    }
}
