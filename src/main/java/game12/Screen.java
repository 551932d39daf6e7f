package game12;

/**
 * The sizes and the blink counter that GameView keeps for all its screens.
 */
public class Screen {
    public static int itemHeight;
    public static int blinkCounter;
    public static int touchedIndex;

    // GameView calls this once its sizes are known; the screens keep no other shared state.
    public static void init() {
        blinkCounter = 0;
    }
}
