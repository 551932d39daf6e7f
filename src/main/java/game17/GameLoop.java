package game17;

public class GameLoop {
    public static FrameGroup frameCounter;
}
