package game22;

public class SpriteAnimation {
    public Cell[] frames;
}
