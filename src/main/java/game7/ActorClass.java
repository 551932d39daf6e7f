package game7;

/**
 * A character's class (Actor.collision): its number, category and group, and the state the
 * automatic mover checks (filled from the server's character data).
 */
public final class ActorClass {
    public int index;
    public int category;
    public int group;
    public int collisionState;
}
