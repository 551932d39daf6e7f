package game3;

public class Overlay {
    public static Overlay instance;
    public static Overlay getInstance() {
        if (instance == null) {
            instance = new Overlay();
        }
        return instance;
    }
    public int show() { return 0; }
    public boolean active;
    public int draw(ScaledGraphics p0, int p1, int p2) { return 0; }
    public int drawAt(ScaledGraphics p0, int p1, int p2) { return 0; }
    public int update() { return 0; }
    public boolean removable;
    public boolean shifted;
    public int close() { return 0; }
}
