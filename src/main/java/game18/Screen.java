package game18;

/**
 * A screen of the game canvas (MainGameCanvas.currentScreen): the canvas paints it, hands it the keys and
 * steps it each frame through animate; the screens draw in render, take keys in onKey and step in handleInput.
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

    /** the frame's refresh while the screen is not paused (does nothing here) */
    public void update() {
    }

    /** each frame, paused or not: the screen takes its input */
    public void animate() {
        handleInput();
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
