package game5;

/** An entry of EntryRenderer's list (Sprite2's entries); the game makes none, so its steps do nothing. */
public class Sprite {
    public boolean expired;
    public boolean offsetBelow;
    public void tick() { }
    public void drawAt(ScaledGraphics g, int x, int y) { }
    public void renderAt(ScaledGraphics g, int x, int y) { }
}
