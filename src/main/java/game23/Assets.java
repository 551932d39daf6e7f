package game23;

public class Assets {
// GEN-BEGIN
    public static FrameSet[] frameSets;
// GEN-END
}
