package game19;

public class Task {
    public static Sprite3 bounds;
    public static Object currentTarget;
    public static SyncVector entries;
    public static int hasPlayers;
    public static SyncVector mobTargets;
    public static SyncVector pendingUnits;
    public static SyncVector playerTargets;
    public static SyncVector selected;
    public static Sprite3 selectedSprite;
    public static int selectedTarget;
    public int startCounter;
    public int startExp;
    public int startedAt;

    public static int canReport() {
        return 0;
    }

    public static void clear() {
    }

    public static void clearPending() {
    }

    public static void finish(boolean a0) {
    }

    public static boolean isFinished(Actor a0) {
        return false;
    }

    public static int isRunning() {
        return 0;
    }

    public static void saveAll() {
    }

    public static void schedule(Unit a0) {
    }

    public static void setActive(boolean a0) {
    }

    public static int unitAt(int a0, int a1) {
        return 0;
    }

    public static void unregister(Unit a0) {
    }
}
