package game20;

/** A sheet of frames an effect sprite plays: the frame ids in order. */
public class ActorFrames {
    public int[] values;
}
