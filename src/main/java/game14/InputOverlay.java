package game14;

/** The on-screen input panel over the map; while it shows, the keys go to it. */
public class InputOverlay implements Handler {
    private static InputOverlay instance;
    public boolean visible;

    public static InputOverlay getInstance() {
        if (instance == null) {
            instance = new InputOverlay();
        }
        return instance;
    }

    /** The panel's action: it closes and the game screen carries the action out. */
    public void handle(int actionId, Object data) {
        this.visible = false;
        if (GameScreen.instance != null) {
            GameScreen.instance.handle(actionId, data);
        }
    }
}
