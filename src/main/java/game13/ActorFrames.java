package game13;

public class ActorFrames {
// GEN-BEGIN
    public int[] table;
// GEN-END
}
