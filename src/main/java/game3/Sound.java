package game3;

public class Sound {
    public static void spawnAt(int p0, int p1, int p2, int p3, byte p4) { }  // Unit.java:351
    public static int spawnAt(short p0, int p1, int p2, int p3, byte p4) { return 0; }  // Unit.java:906
    public static void spawnFixed(int p0, int p1, int p2, int p3) { }  // Unit.java:529
    public static void spawnFollowing(int p0, Creature p1, int p2) { }  // Unit.java:829
}
