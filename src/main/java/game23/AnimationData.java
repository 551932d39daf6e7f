package game23;

public class AnimationData {
// GEN-BEGIN
    public int frameCount;
    public Bounds[] frames;
    public Bounds[] sideFrames;
// GEN-END
}
