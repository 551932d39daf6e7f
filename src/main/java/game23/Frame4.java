package game23;

public class Frame4 {
// GEN-BEGIN
    public FramePart[] parts;
// GEN-END
}
