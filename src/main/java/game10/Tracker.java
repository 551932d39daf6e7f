package game10;

public class Tracker {
    public static void track(Creature a0) {
    }
}
