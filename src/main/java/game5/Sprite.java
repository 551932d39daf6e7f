package game5;

/** The element of EntryRenderer's list (Sprite2's entries): nothing creates one or adds it there, in this or any variant's first commit, so its methods stay empty. */
public class Sprite {
    // ---- members its callers use
    public boolean expired;
    public boolean offsetBelow;
    public void tick() { }
    public void drawAt(ScaledGraphics arg0, int arg1, int arg2) { }
    public void renderAt(ScaledGraphics arg0, int arg1, int arg2) { }
}
