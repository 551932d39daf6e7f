package game5;

public class MenuItem3 {
    // ---- members its callers use (generated; see report)
    public String label;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean active;
    public int setStyle(int arg0) { return 0; }
    public int setText(String arg0) { return 0; }
    public int tick() { return 0; }
    public int onKey(int arg0) { return 0; }
    public int render(ScaledGraphics arg0) { return 0; }
    public String getText() { return null; }
}
