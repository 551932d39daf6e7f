package game6;

public class Dialog {
    public Button firstSlot;
    public Button okButton;
    public void keyPressed(int p0) {
    }
    protected void paint(ScaledGraphics p0) {
    }
    protected void update() {
    }
}
