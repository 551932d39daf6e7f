package game13;

public class ChatInputHolder {
// GEN-BEGIN
    public boolean scrolling;
    public int selectedIndex;
    public void animate() {
    }
    public void paint(ScaledGraphics a0) {
    }
    public void setItems(SyncVector a0) {
    }
    public void show() {
    }
    public void update() {
    }
// GEN-END
}
