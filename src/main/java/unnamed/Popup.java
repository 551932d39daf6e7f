package unnamed;

public class Popup {
    public Object backButton;
    public Object slotB;
    public int[] keyPressed(int a0) { return null; }
    public Object paint(ScaledGraphics a0) { return null; }
    public void update() {}
}
