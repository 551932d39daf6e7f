package app.strings;

public final class Movement {
    public Level2[] frames;
    public int frame;
    public String name;
}
