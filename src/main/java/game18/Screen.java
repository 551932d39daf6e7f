package game18;

/**
 * A screen of the game canvas (MainGameCanvas.currentScreen): the canvas paints it, hands it the keys and
 * updates it each frame; the screens draw in render, take keys in onKey and step in handleInput.
 */
public class Screen {
    public static int pressedIndex;
    public static int softkeyWidth;
    public static int tick;

    public void paint(ScaledGraphics g) {
        render(g);
    }

    public void keyPressed(int key) {
        onKey(key);
    }

    public void update() {
        handleInput();
    }

    /** one frame of the screen's animation (screens that animate override it) */
    public void animate() {
    }

    public void render(ScaledGraphics g) {
    }

    public void onKey(int key) {
    }

    public void handleInput() {
    }

    public void onShow() {
    }

    public void onHide() {
    }
}
