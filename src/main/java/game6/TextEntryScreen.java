package game6;

public class TextEntryScreen {
    public TextInputField input;
    public int selectedIndex;
    public boolean visible;
    public void open() {
    }
    public void open(String p0, Button p1, int p2) {
    }
    protected void paint(ScaledGraphics p0) {
    }
    public void scroll() {
    }
    public void setItems(SyncedList p0) {
    }
    public void show(String p0, Button p1, int p2) {
    }
    public void showInput(String p0, Button p1, int p2) {
    }
    protected void update() {
    }
}
