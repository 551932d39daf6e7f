package game10;

public class TimerScreen extends MenuScreen3 implements Listener {
    public void onEvent(int eventType, Object data) {
        // Items without a handler of their own go to the screen on show.
        if (GameCanvas.gameScreen instanceof Listener && GameCanvas.gameScreen != this) {
            ((Listener) GameCanvas.gameScreen).onEvent(eventType, data);
        }
    }
}
