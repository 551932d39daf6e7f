package game10;

public class ActorFrames {
// GEN-BEGIN
    public int[] values;
// GEN-END
}
