package game22;

public class Popup {
    public void keyPressed(int p0) {}
    public void paint(ScaledGraphics p0) {}
    public void update() {}
}
