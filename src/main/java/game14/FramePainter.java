package game14;

public class FramePainter {
}
