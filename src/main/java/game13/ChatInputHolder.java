package game13;

public class ChatInputHolder {
// GEN-BEGIN
    public boolean scrolling;
    public int selectedIndex;
    public void animate() {
    }
    public int drawTextBox(ScaledGraphics a0, int a1, int a2, int a3, int a4, String[] a5, Object a6) { return 0;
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
