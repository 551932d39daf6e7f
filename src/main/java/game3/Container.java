package game3;

public class Container {
    public MenuItem secondChild;
    public MenuItem thirdChild;
    public MenuItem firstChild;
    public MenuItem sendButton;
    public int view;
    public int displayMode;
    public InputField textField;
    public void update() {
    }
    public void onKey(int p0) { }
    public void render(ScaledGraphics g) {
    }
}
