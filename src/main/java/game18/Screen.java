package game18;

public class Screen {
    public void animate() { // currentScreen.animate();
        // STUB
    }
    public static void initialize() { // Screen.initialize();
        // STUB
    }
    public void keyPressed(int arg0) { // currentScreen.keyPressed(key);
        // STUB
    }
    public void onHide() { // MainGameCanvas.currentScreen.onHide();
        // STUB
    }
    public void paint(ScaledGraphics arg0) { // currentScreen.paint(drawer);
        // STUB
    }
    public void update() { // currentScreen.update();
        // STUB
    }
    public static int pressedIndex;
    public static int softkeyWidth;
    public static int tick;

}
