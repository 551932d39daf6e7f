package unnamed;

public class Popup {
    public Object backButton;
    public Object slotB;
    public void keyPressed(int a0) {}
    public Object paint(ScaledGraphics a0) { return null; }
    public void update() {}
}
