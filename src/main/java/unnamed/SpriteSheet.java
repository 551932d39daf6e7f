package unnamed;

public class SpriteSheet {
    public Cell2[] frames;
}
