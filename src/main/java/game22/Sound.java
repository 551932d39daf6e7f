package game22;

public class Sound {
    public static void playAt(short p0, int p1, int p2, int p3, byte p4) {}
    public static void playOn(int p0, Player p1, int p2) {}
    public static void spawnAt(int p0, int p1, int p2, int p3) {}
}
