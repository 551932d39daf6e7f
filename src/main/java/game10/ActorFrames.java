package game10;

public class ActorFrames {
    public int[] values;
}
