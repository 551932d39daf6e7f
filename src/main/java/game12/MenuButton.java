package game12;

public class MenuButton {
    public int text;
    public int posX;
    public int posY;
    public int anchorX;
    public int anchorY;

    public void activate() {
    }

    public void paint(ScaledGraphics p0) {
    }
}
