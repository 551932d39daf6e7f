package app.strings;

public class ActorFrames {
    public int[] values;
}
