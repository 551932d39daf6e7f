package game16;

public final class SpriteData {
    public Level2[] frames;
    public int frameCount;
    public String name;
}
