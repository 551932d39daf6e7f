package game8;

public class Delay {
    public static Creature findRecord(String p0) {
        return null;
    }
    public static void sleep(long p0) {
    }
}
