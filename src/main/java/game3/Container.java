package game3;

public class Container {
    public boolean secondChild;  // BattleScreen2.java:188
    public boolean thirdChild;  // BattleScreen2.java:195
    public int onKey(int p0) { return 0; }  // MainCanvas.java:1917
    public int render(ScaledGraphics p0) { return 0; }  // SplashScene.java:52
    public int update() { return 0; }  // MainCanvas.java:1050
    public int firstChild;  // DialogQueue.java:96
    public boolean sendButton;  // BattleScreen2.java:181
}
