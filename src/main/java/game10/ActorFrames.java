package game10;

public class ActorFrames {
// GEN-BEGIN
    public String values;
// GEN-END
}
