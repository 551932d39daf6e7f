package game10;

public class Tracker {
// GEN-BEGIN
    public static void track(Creature a0) {
    }
// GEN-END
}
