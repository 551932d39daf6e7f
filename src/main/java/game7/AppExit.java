package game7;

/** Leaves the game: stops the loop and closes the MIDlet. */
public final class AppExit {
    public void exit() {
        MainGameCanvas.running = false;
        GameMidlet.instance.notifyDestroyed();
    }
}
