package game23;

public class AnimationData {
    public int frameCount;
    public Bounds[] frames;
    public Bounds[] sideFrames;
}
