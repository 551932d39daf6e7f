package game8;

public class ActorFrames {
    public int[] values;
}
