package game9;
public class SpriteFrame {
    public boolean crossDir;
    public boolean expired;
    public void render(ScaledGraphics a0, int a1, int a2) { }
    public void update() { }
    public void draw(ScaledGraphics a0, int a1, int a2) { }
}
