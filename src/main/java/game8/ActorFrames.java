package game8;

public class ActorFrames {
    public Zz.ActorFrames_values_e[] values;
}
