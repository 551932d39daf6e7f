package game17;

public class Player {
    public int actorId;
    public Unit2[] buffs;
    public int[] cells;
    public long cooldownUntil;
    public String currentTarget;
    public String displayName;
    public long endTime;
    public long experience;
    public int facing;
    public int health;
    public int height;
    public long level;
    public Object nearestEnemy;
    public boolean phase;
    public int posX;
    public int posY;
    public int rating;
    public long startTime;
    public SyncVector units;
    public int version;
    public static int countOfType(int p0) { return 0; }
    public static Object findBuff(int p0) { return null; }
    public static Actor findPlayer() { return null; }
    public int findSlotByType(int p0) { return 0; }
    public static Player getInstance() { return null; }
    public static boolean isBusy() { return false; }
    public static void isMoving(int p0, int p1) {}
    public static void moveTo(int p0, int p1) {}
}
