package game12;

/** The timer an actor runs under: the actor it belongs to. */
public class Clock {
    public Actor source;
}
