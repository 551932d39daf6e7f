package game9;
public class ActorFrames {
    public int[] table;
}
