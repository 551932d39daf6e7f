package game10;

/** Keeps the creature Creature.findActive last found active (and not looping). */
public class Tracker {
    public static Creature tracked;

    private Tracker() {
    }

    public static void track(Creature creature) {
        tracked = creature;
    }
}
