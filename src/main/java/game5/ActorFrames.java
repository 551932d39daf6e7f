package game5;

public class ActorFrames {
    public int[] values;
}
