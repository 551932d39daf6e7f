package game19;

public class RootPanel {
    public int weaponSlot;

    public void keyPressed(int a0) {
    }

    public void paint(ScaledGraphics a0) {
    }

    public void update() {
    }
}
