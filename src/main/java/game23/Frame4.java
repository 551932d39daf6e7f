package game23;

public class Frame4 {
    public FramePart[] parts;
}
