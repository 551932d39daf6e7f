package game8;

public class FrameLoop {
    public FrameLoop(Reminder p0) {
    }
}
