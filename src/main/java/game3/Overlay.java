package game3;

public class Overlay {
    public static Overlay instance;
    public static Overlay getInstance() {
        if (instance == null) {
            instance = new Overlay();
        }
        return instance;
    }  // GameScreen.java:389
    public int show() { return 0; }  // GameScreen.java:393
    public boolean active;  // GameScreen.java:389
    public int draw(ScaledGraphics p0, int p1, int p2) { return 0; }  // ComponentManager.java:99
    public int drawAt(ScaledGraphics p0, int p1, int p2) { return 0; }  // ComponentManager.java:119
    public int update() { return 0; }  // ComponentManager.java:57
    public boolean removable;  // ComponentManager.java:58
    public boolean shifted;  // ComponentManager.java:98
    public int close() { return 0; }  // GameScreen.java:390
}
