package game17;

/** A hunting task: its target's hit points, level and rank are reported when a round ends. */
public class Monster extends Task {
    public int hp;
    public Object rank;
}
