package game5;

public class Sprite {
    // ---- members its callers use
    public boolean expired;
    public boolean offsetBelow;
    public void tick() { }
    public void drawAt(ScaledGraphics arg0, int arg1, int arg2) { }
    public void renderAt(ScaledGraphics arg0, int arg1, int arg2) { }
}
