package game23;

public class Assets {
    public static FrameSet[] frameSets;
}
