package game14;

public class FrameLayer {
}
