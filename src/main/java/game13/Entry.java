package game13;

public class Entry {
    public boolean expired;
    public boolean offset;
    public void paint(ScaledGraphics a0, int a1, int a2) {
    }
    public void paintOffset(ScaledGraphics a0, int a1, int a2) {
    }
    public void update() {
    }
}
