package game14;

/** The frames of an actor's animation, by step. */
public class ActorFrames {
    public int[] offsets;
}
