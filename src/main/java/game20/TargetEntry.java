package game20;

/** One target of a skill: a map object or an actor, with the effect shown on it. */
public class TargetEntry {
    public MapObject object;
    public Actor actor;
    public Object effect;
}
