package game4;

public class ActorFrames {
    public int[] constants;
}
