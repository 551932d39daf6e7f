package game5;

public class ActorFrames {
    // ---- members its callers use (generated; see report)
    public int[] values;
}
