package game11;

public class ActorFrames {
    public int[] table;
}
