package game3;

public class Container {
    public MenuItem secondChild;  // BattleScreen2.java:188
    public MenuItem thirdChild;  // BattleScreen2.java:195
    public MenuItem firstChild;  // DialogQueue.java:96
    public MenuItem sendButton;  // BattleScreen2.java:181
    public int view;  // InputField.java:239
    public int displayMode;  // MainCanvas.java:1004
    public InputField textField;  // GameMenuScreen.java:604
    public void update() {
    }
    public void onKey(int p0) { }
    public void render(ScaledGraphics g) {
    }
    public int showInput(String p0, MenuItem p1, int p2) { return 0; }  // Loader.java:168
    public int show(String p0, MenuItem p1, Object p2, MenuItem p3) { return 0; }  // GameMenuScreen.java:539
}
