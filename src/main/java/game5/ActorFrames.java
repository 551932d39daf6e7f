package game5;

public class ActorFrames {
    // ---- members its callers use
    public int[] values;
}
