package game13;

public class ActorFrames {
    public int[] table;
}
