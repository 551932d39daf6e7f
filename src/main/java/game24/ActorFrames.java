package game24;

/** A follower kind's frames: the image frame id drawn for each of its angle slots. */
public final class ActorFrames {
    public int[] buffer;
}
