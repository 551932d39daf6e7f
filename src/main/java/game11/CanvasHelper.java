package game11;

public class CanvasHelper {
    public static int pauseFrames;
}
