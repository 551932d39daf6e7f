package game22;

public class Effects {
    public static void attach(int p0, Player p1, int p2) {}
    public static void spawn(int p0, int p1, int p2, int p3) {}
    public static void spawnFlipped(int p0, int p1, int p2, int p3, byte p4) {}
}
