package game6;

public class Dialog {
    public Button firstSlot;
    public Button okButton;
    public void keyPressed(int p0) {
    }
    public void paint(ScaledGraphics p0) {
    }
    public void update() {
    }
}
