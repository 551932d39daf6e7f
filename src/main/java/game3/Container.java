package game3;

public class Container {
    public MenuItem secondChild;  // BattleScreen2.java:188
    public MenuItem thirdChild;  // BattleScreen2.java:195
    public int onKey(int p0) { return 0; }  // MainCanvas.java:1917
    public int render(ScaledGraphics p0) { return 0; }  // SplashScene.java:52
    public int update() { return 0; }  // MainCanvas.java:1050
    public MenuItem firstChild;  // DialogQueue.java:96
    public boolean sendButton;  // BattleScreen2.java:181
    public int view;  // InputField.java:239
    public int displayMode;  // MainCanvas.java:1004
    public InputField textField;  // GameMenuScreen.java:604
}
