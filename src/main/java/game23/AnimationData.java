package game23;

public class AnimationData {
// GEN-BEGIN
    public int frameCount;
    public int frames;
    public int sideFrames;
// GEN-END
}
